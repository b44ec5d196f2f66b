/*
 * Reads a file from the app's assets and returns its text with line breaks removed. If opening or
 * reading fails, the stack trace is printed and whatever was read so far is returned, which is ""
 * when the open itself fails. The reader is always closed in `finally` once it exists.
 */
package com.brivazo.configcenter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class FileUtils {

    static FileUtils sFileUtils;

    public FileUtils getInstance() {
        if (sFileUtils == null) {
            sFileUtils = new FileUtils();
        }
        return sFileUtils;
    }

    FileUtils() {}

    /**
     *  读取文件中的json字符串
     */
    public String readLocalJson(Context context, String fileName) {
        String Result = "";
        BufferedReader bufReader = null;
        try {
            // `fileName` is resolved relative to the assets root via the context's resources.
            InputStreamReader inputReader = new InputStreamReader(context.getResources()
                    .getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                // `readLine` strips line terminators, so the lines "a" and "b" become "ab"; JSON
                // still parses because raw newlines are only whitespace between its tokens.
                Result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Result;
    }

}
