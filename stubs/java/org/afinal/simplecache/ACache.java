/*
 * Stand-in for ACache (org.afinal.simplecache.ACache), the file cache: values kept as files under
 * the app's cache dir, each with the time it was saved and how long it stays valid.
 */
package org.afinal.simplecache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores each value in a file named by its key's hash, behind a "saved millis-seconds " header
 * that getAsBinary checks on every read; unlike ACache, this stub sets no size or count limit, so
 * nothing is evicted.
 */
public class ACache {

    private static final char SEPARATOR = ' ';
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        synchronized (sInstances) {
            String key = dir.getAbsolutePath();
            ACache cache = sInstances.get(key);
            if (cache == null) {
                cache = new ACache(dir);
                sInstances.put(key, cache);
            }
            return cache;
        }
    }

    /** Keeps value for saveTime seconds. */
    public void put(String key, byte[] value, int saveTime) {
        byte[] header = (System.currentTimeMillis() + "-" + saveTime + SEPARATOR).getBytes(StandardCharsets.UTF_8);
        File file = newFile(key);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header);
            out.write(value);
        } catch (IOException e) {
            file.delete();
        }
    }

    public byte[] getAsBinary(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        byte[] data;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return null;
        }
        int sep = indexOf(data, (byte) SEPARATOR);
        if (sep < 0) {
            return null;
        }
        String[] header = new String(data, 0, sep, StandardCharsets.UTF_8).split("-");
        try {
            long saved = Long.parseLong(header[0]);
            long seconds = Long.parseLong(header[1]);
            if (System.currentTimeMillis() > saved + seconds * 1000) {
                file.delete();
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        byte[] value = new byte[data.length - sep - 1];
        System.arraycopy(data, sep + 1, value, 0, value.length);
        return value;
    }

    public String getAsString(String key) {
        byte[] value = getAsBinary(key);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private File newFile(String key) {
        return new File(mCacheDir, key.hashCode() + "");
    }

    private static int indexOf(byte[] data, byte c) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == c) {
                return i;
            }
        }
        return -1;
    }
}
