package com.brivazo.uni.biz.web;

import android.content.Context;

import com.brivazo.hdp.plugins.mitengine.MITWebView;
import com.ixronex.utils.MGDebug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts a script the app ships in its assets into the page shown by a web view.
 */
public class WebFileHandler {
    private static final String TAG = "WebFileHandler";

    /**
     * Nothing is put in when the asset can't be read.
     */
    public static void injectScriptFile(Context context, MITWebView view, String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            view.injectScriptContent(out.toString("UTF-8"));
        } catch (IOException e) {
            MGDebug.e(TAG, "script " + assetPath + " can't be read");
        }
    }
}
