package com.brivazo.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the app's private files: existence by full path, content by file name (the files
 * directory).
 */
public class FileService {

    private static FileService sInstance;

    private final Context mContext;

    public static synchronized FileService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FileService(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private FileService(Context context) {
        mContext = context;
    }

    public boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The text of a file in the app's files directory.
     */
    public String readDateFile(String fileName) throws IOException {
        FileInputStream in = mContext.openFileInput(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
