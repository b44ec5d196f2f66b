/*
 * Loads Typefaces from assets and caches them by path in a static map, with access synchronized so
 * concurrent callers share one instance. If loading fails, it logs a warning and caches null for
 * that path. Later calls for the same path then return null straight away without trying to load
 * again.
 */
package com.brivazo.uni.basebiz.common.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

public class UniTypefaceUtils {

    private static final HashMap<String, Typeface> sCachedFonts = new HashMap<String, Typeface>();

    public static Typeface load(AssetManager assets, String fontPath) {

        // To return
        Typeface tf = null;

        synchronized (sCachedFonts) {
            try {
                if (!sCachedFonts.containsKey(fontPath)) {
                    Typeface typeface = Typeface.createFromAsset(assets, fontPath);
                    sCachedFonts.put(fontPath, typeface);
                    tf = typeface;
                } else {
                    tf = sCachedFonts.get(fontPath);
                }
            } catch (Exception e) {
                Log.w("MGTypefaceUtils", "Can't create asset from " + fontPath
                        + ". Make sure you have passed in the correct path and file name.", e);
                sCachedFonts.put(fontPath, null);
                return null;
            }
        }
        return tf;
    }

}
