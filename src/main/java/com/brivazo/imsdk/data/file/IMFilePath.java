/*
 * Builds per-category storage directory paths inside the app's private files directory, with each
 * Type supplying the folder name.
 */
package com.brivazo.imsdk.data.file;

import android.content.Context;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.File;

public class IMFilePath {

    public static final String IM_SAVE_PATH = "MGJ-IM";

    public IMFilePath() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public enum Type {
        IMAGE("images"),
        AUDIO("audio"),
        MONITOR("monitor"),
        UNKNOWN("other");

        Type(String filePrefix) {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            this.prefix = filePrefix;
        }

        private String prefix;

        public String getPrefix() {
            return this.prefix;
        }
    }

    /**
     * Returns filesDir/MGJ-IM/<prefix>/ with a trailing separator, e.g. .../files/MGJ-IM/audio/
     * for Type.AUDIO or .../MGJ-IM/other/ for UNKNOWN; a null context gives an empty string. No
     * directory is created here.
     */
    public static String getSavePath(Type type, Context context) {
        String saveFilePath = "";
        String fileName = type.getPrefix();
        if (context != null) {
            saveFilePath = context.getFilesDir() + File.separator + IM_SAVE_PATH
                    + File.separator + fileName + File.separator;
        }
        return saveFilePath;
    }
}
