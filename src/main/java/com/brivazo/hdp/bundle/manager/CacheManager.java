/*
 * Singleton that stores strings as UTF-8 files in two private app directories, WebCache and
 * WebCacheTmp, and reads them back. Each key is a file name inside one of those directories; most
 * operations take an isTmp flag or come in Tmp variants to choose which. The directory fields are
 * set only in initializeInstance, which getInstance calls on first use, so every other method
 * depends on that having run. destroyInstance just drops the static reference, so the next
 * getInstance builds a fresh instance, while references already handed out keep their old
 * directory fields.
 */
package com.brivazo.hdp.bundle.manager;

import android.content.Context;

import com.ixronex.utils.MGDebug;
import com.brivazo.hdp.bundle.util.CacheUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class CacheManager {
    public static final String WEB_CACHE_PATH = "WebCache";
    public static final String WEB_CACHE_TMP_PATH = "WebCacheTmp";
    private static final String ENCODING = "UTF-8";

    private static CacheManager instance = null;

    private File cacheDir = null;
    private File tmpCacheDir = null;

    private static final String TAG = "CacheManager";

    private CacheManager() {
    }

    public synchronized static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = initializeInstance(context);
        }
        return instance;
    }

    /**
     * Calling this while an instance exists returns it unchanged; the context is ignored then.
     */
    public synchronized static CacheManager initializeInstance(Context context) {
        MGDebug.log(TAG, "initialize cache manager");
        if (instance == null) {
            instance = new CacheManager();
            instance.cacheDir = context.getDir(WEB_CACHE_PATH, Context.MODE_PRIVATE);
            instance.tmpCacheDir = context.getDir(WEB_CACHE_TMP_PATH, Context.MODE_PRIVATE);
            if (!instance.cacheDir.exists()) {
                boolean res = instance.cacheDir.mkdirs();
                MGDebug.log(TAG, "Create the cache directory " + res);
            }
            if (!instance.tmpCacheDir.exists()) {
                boolean res = instance.tmpCacheDir.mkdirs();
                MGDebug.log(TAG, "Create the cache directory " + res);
            }
            MGDebug.log(TAG, instance.cacheDir.getAbsolutePath());
        }
        return instance;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public File getTmpCacheDir() {
        return tmpCacheDir;
    }

    /**
     * Files on disk are not removed; only the static reference is cleared.
     */
    public synchronized static void destroyInstance() {
        MGDebug.log(TAG, "destory cache manager");
        if (instance != null) {
            instance = null;
        }
    }

    public void clearAllCache() {
        CacheUtil.clearAllCache(cacheDir);
        CacheUtil.clearAllCache(tmpCacheDir);
    }

    public void clearAllTmpCache() {
        CacheUtil.clearAllCache(tmpCacheDir);
    }

    public void clearCache(String key) {
        clearCache(key, false);
    }

    /**
     * The key is a file name in the chosen directory; removal itself is done by CacheUtil.
     */
    public void clearCache(String key, boolean isTmp) {
        if (isTmp) {
            CacheUtil.clearTheCache(key, tmpCacheDir);
        } else {
            CacheUtil.clearTheCache(key, cacheDir);
        }

    }

    /**
     * Covers only the main directory; the temporary one is measured separately.
     */
    public long getCacheSize() {
        return CacheUtil.getAllCacheSize(cacheDir);
    }

    public long getTmpCacheSize() {
        return CacheUtil.getAllCacheSize(tmpCacheDir);
    }

    public void refreshCache(String fileName, String obj) {
        this.refreshCache(fileName, obj, false);
    }

    /**
     * A null obj writes nothing and leaves any existing file as it was.
     */
    public void refreshCache(String fileName, String obj, boolean isTmp) {

        File file;
        try {
            if (obj != null) {
                if (isTmp) {
                    file = new File(tmpCacheDir, fileName);
                } else {
                    file = new File(cacheDir, fileName);
                }

                if (!file.exists()) {
                    file.createNewFile();
                }

                // Replaces the whole file content rather than appending.
                writeStringToCache(file, obj);
            }
        } catch (IOException e) {
            // IO failures are only logged, so callers cannot tell that a write failed.
            MGDebug.log(TAG, e.getMessage(), e);
        }

    }

    /**
     * Looks only in the main directory; hasTmpCache checks the temporary one.
     */
    public boolean hasCache(String fileName) {
        File file = new File(cacheDir, fileName);
        return file.exists();
    }

    public boolean hasTmpCache(String fileName) {
        File file = new File(tmpCacheDir, fileName);
        return file.exists();
    }

    public String getStringFromCache(String fileName) {
        return getStringFromCache(fileName, cacheDir);
    }

    public String getStringFromTmpCache(String fileName) {
        return getStringFromCache(fileName, tmpCacheDir);
    }

    /**
     * The folder is resolved under the main directory, so ("a.json", "x") reads WebCache/x/a.json.
     */
    public String getStringFromCache(String fileName, String foldName) {
        return getStringFromCache(fileName, new File(cacheDir, foldName));
    }

    public String getStringFromTmpCache(String key, String foldName) {
        return getStringFromCache(key, new File(tmpCacheDir, foldName));
    }

    public String getStringFromCache(String fileName, File dir) {
        return getStringFromCache(new File(dir, fileName));
    }

    /**
     * Returns null when the file is missing or any read error occurs, an empty string for an empty
     * file, and otherwise the text with lines rejoined by "\n". Because readLine strips
     * terminators, "a\r\nb\n" comes back as "a\nb": CRLF becomes LF and a trailing newline is
     * lost.
     */
    private String getStringFromCache(File file) {
        String result = "";
        try {
            if (file != null && file.exists()) {
                FileInputStream fis = new FileInputStream(file.getAbsolutePath());
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis, ENCODING));
                String s = reader.readLine();
                while (s != null) {
                    // Each line is prefixed with a newline, so lines "a" and "b" build "\na\nb".
                    result = result + "\n" + s;
                    s = reader.readLine();
                }
                // Dropping the first character turns "\na\nb" into "a\nb"; with no lines the loop
                // never runs and the length check keeps "" intact.
                if (result.length() != 0) {
                    result = result.substring(1);
                }
                reader.close();
            } else {
                result = null;
            }
        } catch (FileNotFoundException e) {
            result = null;
        } catch (UnsupportedEncodingException e) {
            result = null;
            MGDebug.log(TAG, e.getMessage(), e);
        } catch (IOException e) {
            result = null;
            MGDebug.log(TAG, e.getMessage(), e);
        } catch (Exception e) {
            result = null;
            MGDebug.log(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * The stream is opened without append, so any earlier content is truncated; IOException
     * propagates to refreshCache, which logs it.
     */
    private void writeStringToCache(File file, String objString) throws IOException {
        FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fos,
                ENCODING));
        out.write(objString);
        // Closing flushes the buffered writer; without it the text could stay in memory and never
        // reach the file.
        out.close();
    }
}
