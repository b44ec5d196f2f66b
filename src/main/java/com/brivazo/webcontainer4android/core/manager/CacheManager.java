package com.brivazo.webcontainer4android.core.manager;

import android.content.Context;

import com.ixronex.utils.MGDebug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Singleton over the web container's two private directories: WebCache keeps the downloaded
 * bundles, their unpacked folders and the component manifest; WebCacheTmp holds what is being
 * unpacked and checked.
 */
public class CacheManager {
    public static final String WEB_CACHE_PATH = "WebCache";
    public static final String WEB_CACHE_TMP_PATH = "WebCacheTmp";
    private static final String ENCODING = "UTF-8";
    private static final String TAG = "CacheManager";

    private static CacheManager instance = null;

    private File cacheDir = null;
    private File tmpCacheDir = null;

    private CacheManager() {
    }

    public synchronized static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = initializeInstance(context);
        }
        return instance;
    }

    public synchronized static CacheManager initializeInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager();
            instance.cacheDir = context.getDir(WEB_CACHE_PATH, Context.MODE_PRIVATE);
            instance.tmpCacheDir = context.getDir(WEB_CACHE_TMP_PATH, Context.MODE_PRIVATE);
            if (!instance.cacheDir.exists()) {
                instance.cacheDir.mkdirs();
            }
            if (!instance.tmpCacheDir.exists()) {
                instance.tmpCacheDir.mkdirs();
            }
        }
        return instance;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public File getTmpCacheDir() {
        return tmpCacheDir;
    }

    public String getStringFromCache(String fileName) {
        return readString(new File(cacheDir, fileName));
    }

    public String getStringFromTmpCache(String fileName) {
        return readString(new File(tmpCacheDir, fileName));
    }

    /**
     * fileName inside the folder foldName of the cache directory.
     */
    public String getStringFromCache(String fileName, String foldName) {
        return readString(new File(new File(cacheDir, foldName), fileName));
    }

    public String getStringFromTmpCache(String fileName, String foldName) {
        return readString(new File(new File(tmpCacheDir, foldName), fileName));
    }

    /**
     * Writes obj as the whole content of fileName in the cache directory; a null obj writes
     * nothing.
     */
    public void refreshCache(String fileName, String obj) {
        if (obj == null) {
            return;
        }
        try {
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(new File(cacheDir, fileName)), ENCODING));
            out.write(obj);
            out.close();
        } catch (IOException e) {
            MGDebug.log(TAG, e.getMessage(), e);
        }
    }

    /**
     * The file's text, lines joined by "\n"; null when it is missing or can't be read.
     */
    private String readString(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), ENCODING));
            StringBuilder result = new StringBuilder();
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    result.append('\n');
                }
                result.append(line);
                first = false;
            }
            reader.close();
            return result.toString();
        } catch (IOException e) {
            MGDebug.log(TAG, e.getMessage(), e);
            return null;
        }
    }
}
