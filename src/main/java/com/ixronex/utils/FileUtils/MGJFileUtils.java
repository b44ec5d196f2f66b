/*
 * Reads whole files into UTF-8 strings and writes strings over whole files, reporting problems
 * only as an empty string or false instead of exceptions. Reads hold the full content in memory.
 * Writes create missing parent folders first and truncate any existing file. Both paths close
 * their stream through a helper that swallows close errors.
 */
package com.ixronex.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;

/**
 * Whole-file text reads and writes (UTF-8).
 */
public final class MGJFileUtils {
    private MGJFileUtils() {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * "" when the file is missing or can't be read.
     */
    public static String readFileToString(String path) {
        return path == null ? "" : fileToString(new File(path));
    }

    public static String readFileToString(File file) {
        return fileToString(file);
    }

    public static String fileToString(File file) {
        // A null path, a missing file and a directory all give an empty string, the same result as
        // an empty file.
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Replaces the file's content, making its folder when needed.
     */
    public static boolean writeAllStringToFile(String content, String path) {
        return path != null && writeAllStringToFile(content, new File(path));
    }

    public static boolean writeAllStringToFile(String content, File file) {
        // Null content is refused rather than written as an empty file, while an empty string does
        // produce an empty file.
        if (content == null || file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; if the folder still can't be made, opening the
                // stream throws and the method returns false.
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
