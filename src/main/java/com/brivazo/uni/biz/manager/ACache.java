/*
 * Keeps cache entries as one file per key under the app's cache directory. Each file starts with
 * the expiry time in milliseconds and a newline, followed by the stored bytes. The string and
 * object methods convert to and from bytes and go through put(key, bytes, time) and getAsBinary,
 * which hold the instance lock. Expiry is checked only when an entry is read.
 */
package com.brivazo.uni.biz.manager;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small cache of strings, bytes and serializable objects in files under the app's cache
 * directory. Each entry may carry a lifetime in seconds; an expired entry reads as null and is
 * removed.
 */
public class ACache {
    private static final String DIR_NAME = "ACache";
    /**
     * There is one instance per process, made by the first get, and contexts passed to later calls
     * are ignored.
     */
    private static ACache sInstance;
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        mDir.mkdirs();
    }

    public static synchronized ACache get(Context ctx) {
        if (sInstance == null) {
            sInstance = new ACache(new File(ctx.getCacheDir(), DIR_NAME));
        }
        return sInstance;
    }

    public void put(String key, String value) {
        // -1 stores the text with no expiry.
        put(key, value.getBytes(StandardCharsets.UTF_8), -1);
    }

    public String getAsString(String key) {
        byte[] data = getAsBinary(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Stores the object for saveTime seconds.
     */
    public void put(String key, Serializable value, int saveTime) {
        // Serializes the whole object to memory before writing. If that fails, the stack trace is
        // printed and nothing is written, so any older entry stays.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            put(key, bytes.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        byte[] data = getAsBinary(key);
        if (data == null) {
            return null;
        }
        // Any failure to read the object, such as a class that can't be found, reads as a missing
        // entry.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the bytes for saveTime seconds; a negative time keeps them until they are replaced.
     */
    public synchronized void put(String key, byte[] value, int saveTime) {
        // The 1000L makes the product a long, since 3000000 seconds times 1000 would pass the int
        // range. For example, saveTime 60 at time T stores T + 60000.
        long deadline = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
        byte[] head = (deadline + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[head.length + value.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(value, 0, all, head.length, value.length);
        try {
            // Files.write replaces an existing file, so a put for the same key overwrites both the
            // old value and its deadline.
            Files.write(file(key).toPath(), all);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized byte[] getAsBinary(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            byte[] all = Files.readAllBytes(file.toPath());
            int nl = 0;
            // Finds the end of the header, leaving nl at the index of the first newline.
            while (nl < all.length && all[nl] != '\n') {
                nl++;
            }
            long deadline = Long.parseLong(new String(all, 0, nl, StandardCharsets.UTF_8));
            // The check is strictly after, so a read in the deadline's own millisecond still
            // returns the entry. An expired entry's file is deleted here.
            if (System.currentTimeMillis() > deadline) {
                file.delete();
                return null;
            }
            byte[] value = new byte[all.length - nl - 1];
            System.arraycopy(all, nl + 1, value, 0, value.length);
            return value;
        } catch (IOException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal, so "a" is stored as file 97.
        return new File(mDir, String.valueOf(key.hashCode()));
    }
}
