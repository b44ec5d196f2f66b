/*
 * Reads a whole asset file from the application context into a String, 4 KB at a time, and returns
 * null if opening or reading fails.
 */
package com.brivazo.login.componentization.utils;

import com.ixronex.utils.ApplicationContextGetter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FileUtils {

    public static String readFromAssets(String filename) {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(ApplicationContextGetter.instance().get().getAssets().open(filename));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = -1;
            while ((len = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // toString decodes the collected bytes with the platform's default charset.
            return baos.toString();
        }
        catch (Exception e) {
            return null;
        }
        finally {
            // The stream is closed on every path; an error while closing is ignored and does not
            // change the returned value.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {}
            }
        }
    }
}
