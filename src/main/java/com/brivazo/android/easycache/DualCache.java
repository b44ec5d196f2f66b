/*
 * Each entry is stored as text: the value's class name, a newline, then its Gson JSON. The text
 * goes into an LruCache in memory and into one file per key under diskDir, named by the key's MD5.
 * The memory level is left out when maxRamSize is not positive, and the disk level when diskDir is
 * null. Disk work is serialized by locking on the cache, while the LruCache guards itself. A
 * version file in diskDir records the app version the files were written under.
 */
package com.brivazo.android.easycache;

import android.util.LruCache;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A cache in two levels, memory and disk. Values are kept as their default serialization: the
 * value's class name and its JSON. Reads try memory first, then disk (and put what the disk had
 * back in memory). The disk cache of another app version is dropped when the cache is made; when
 * the disk holds more than its size, the oldest entries go.
 */
public class DualCache<T> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String VERSION_FILE = "version";
    private static final Gson GSON = new Gson();

    private final String id;
    private final Class<T> clazz;
    /**
     * Holds the serialized text, not the objects, so each get builds a fresh instance from JSON.
     */
    private final LruCache<String, String> ramCache;
    private final File diskDir;
    /**
     * Byte limit on the total length of the entry files; the version file is not counted.
     */
    private final int maxDiskSize;

    DualCache(String id, int appVersion, Class<T> clazz, int maxRamSize, File diskDir, int maxDiskSize) {
        this.id = id;
        this.clazz = clazz;
        this.ramCache = maxRamSize > 0 ? new LruCache<String, String>(maxRamSize) {
            @Override
            protected int sizeOf(String key, String value) {
                // Two units per char, so maxRamSize is roughly in bytes: a 100-char entry counts
                // 200.
                return value.length() * 2;
            }
        } : null;
        this.diskDir = diskDir;
        this.maxDiskSize = maxDiskSize;
        if (diskDir != null) {
            openDisk(appVersion);
        }
    }

    public String getId() {
        return id;
    }

    public void put(String key, T object) {
        // Serialized once, and the same text goes to both levels. A null object becomes the empty
        // string, which get later turns back into null.
        String text = serialize(object);
        if (ramCache != null) {
            ramCache.put(key, text);
        }
        if (diskDir != null) {
            synchronized (this) {
                writeText(diskFile(key), text);
                // Trimmed right after each write. The new file is the newest, so it is deleted
                // last, and only when it alone exceeds maxDiskSize.
                trimDisk();
            }
        }
    }

    public T get(String key) {
        String text = ramCache != null ? ramCache.get(key) : null;
        if (text == null && diskDir != null) {
            synchronized (this) {
                text = readText(diskFile(key));
            }
            // A disk hit is copied into memory so the next get skips the file; this happens after
            // the disk lock is released.
            if (text != null && ramCache != null) {
                ramCache.put(key, text);
            }
        }
        // Text that fails to parse, names a missing class or is not a T gives null, the same as a
        // miss.
        return text == null ? null : deserialize(text);
    }

    public void delete(String key) {
        if (ramCache != null) {
            ramCache.remove(key);
        }
        if (diskDir != null) {
            synchronized (this) {
                diskFile(key).delete();
            }
        }
    }

    public void invalidate() {
        invalidateRAM();
        invalidateDisk();
    }

    public void invalidateRAM() {
        if (ramCache != null) {
            ramCache.evictAll();
        }
    }

    public synchronized void invalidateDisk() {
        if (diskDir == null) {
            return;
        }
        // entries() skips the version file, so the recorded app version survives this wipe.
        for (File file : entries()) {
            file.delete();
        }
    }

    public long getRamSize() {
        // The sum of sizeOf values, about two per stored char, not an entry count.
        return ramCache == null ? 0 : ramCache.size();
    }

    public synchronized long getDiskSize() {
        long size = 0;
        if (diskDir != null) {
            for (File file : entries()) {
                size += file.length();
            }
        }
        return size;
    }

    private synchronized void openDisk(int appVersion) {
        diskDir.mkdirs();
        File versionFile = new File(diskDir, VERSION_FILE);
        String held = readText(versionFile);
        String version = String.valueOf(appVersion);
        // On first use no version file exists, held is null and never equals the string, so the
        // directory is cleared and the version is written. A stored "12" with appVersion 13
        // likewise drops every entry.
        if (!version.equals(held)) {
            for (File file : entries()) {
                file.delete();
            }
            writeText(versionFile, version);
        }
    }

    private File[] entries() {
        File[] files = diskDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable; that is treated as
        // empty.
        if (files == null) {
            return new File[0];
        }
        int n = 0;
        // Compacts the array in place without the version file, then copies it to the kept length.
        for (File file : files) {
            if (!VERSION_FILE.equals(file.getName())) {
                files[n++] = file;
            }
        }
        return Arrays.copyOf(files, n);
    }

    private void trimDisk() {
        File[] files = entries();
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        if (size <= maxDiskSize) {
            return;
        }
        // Oldest modification time first, so the least recently written entries go first. A get
        // does not touch the file, so reading an entry does not protect it from trimming.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // With a limit of 100 and files of 60, 50 and 40 bytes from oldest to newest, the total is
        // 150. Deleting the 60 leaves 90, and the loop stops.
        for (File file : files) {
            if (size <= maxDiskSize) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }

    private File diskFile(String key) {
        try {
            // MD5 turns any key into 32 lowercase hex chars, which is a valid file name and never
            // equals the version file's name. Two keys with the same digest would share a file.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives the unsigned value 0 to 255, so each byte prints as exactly two
                // digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(diskDir, sb.toString());
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String serialize(Object object) {
        if (object == null) {
            return "";
        }
        // The runtime class is stored, not T, so a subclass value comes back as that subclass.
        return object.getClass().getName() + '\n' + GSON.toJson(object);
    }

    private T deserialize(String text) {
        int split = text.indexOf('\n');
        // No newline means the empty text written for null, or a file that does not hold this
        // format.
        if (split < 0) {
            return null;
        }
        try {
            ClassLoader loader = clazz.getClassLoader() != null ? clazz.getClassLoader()
                    : DualCache.class.getClassLoader();
            Class<?> type = Class.forName(text.substring(0, split), true, loader);
            Object value = GSON.fromJson(text.substring(split + 1), type);
            // Checked so that a stored value of another type gives null instead of a
            // ClassCastException at the caller.
            return clazz.isInstance(value) ? clazz.cast(value) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Replaces any existing content. An IOException is printed and not rethrown, so callers of put
     * see no error.
     */
    private static void writeText(File file, String text) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
