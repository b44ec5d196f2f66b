/*
 * Filesystem helpers for cache folders: recursive delete, and recursive copy that overwrites files
 * of the same name.
 */
package com.brivazo.webcontainer4android.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheUtil {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        // Children go first, since File.delete does not remove a folder that still has entries.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The result is ignored, so a file that can't be deleted is left without notice.
        file.delete();
    }

    /**
     * Copies the folder oldPath with everything in it to newPath, replacing files already there.
     */
    public static void copyFolder(String oldPath, String newPath) throws IOException {
        File target = new File(newPath);
        target.mkdirs();
        File[] children = new File(oldPath).listFiles();
        // Null when oldPath is not a readable folder; the target is then left created but empty.
        if (children == null) {
            return;
        }
        for (File child : children) {
            File to = new File(target, child.getName());
            if (child.isDirectory()) {
                copyFolder(child.getPath(), to.getPath());
            } else {
                InputStream in = new FileInputStream(child);
                try {
                    // FileOutputStream truncates an existing file, which is how files already
                    // there get replaced.
                    OutputStream out = new FileOutputStream(to);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        }
    }
}
