package com.brivazo.manager;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * The statistics log files, kept in the app's files directory (Context.deleteFile reaches them):
 * one file a type, 1 for normal events and 2 for network events. Lines are appended until the
 * UploadManager has sent the file and deletes it.
 */
public class LogFileManager {

    static final String FILE_PREFIX = "vegetaglass_";
    static final String FILE_SUFFIX = ".log";

    private static LogFileManager sInstance;

    private final Context mContext;

    public static synchronized LogFileManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LogFileManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private LogFileManager(Context context) {
        mContext = context;
    }

    File getLogFile(int type) {
        return new File(mContext.getFilesDir(), FILE_PREFIX + type + FILE_SUFFIX);
    }

    /**
     * Appends the text to the file of the type; empty text writes nothing.
     */
    public synchronized void writeFile(int type, String data) {
        if (data == null || data.length() == 0) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getLogFile(type), true);
            out.write(data.getBytes(Charset.forName("UTF-8")));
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

    /**
     * The log files of a type that exist; type 0 gives those of every type.
     */
    public synchronized ArrayList<File> getLogFileList(int type) {
        ArrayList<File> list = new ArrayList<File>();
        File[] files = mContext.getFilesDir().listFiles();
        if (files == null) {
            return list;
        }
        String prefix = type == 0 ? FILE_PREFIX : FILE_PREFIX + type + FILE_SUFFIX;
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.startsWith(prefix) && name.endsWith(FILE_SUFFIX)) {
                list.add(file);
            }
        }
        return list;
    }
}
