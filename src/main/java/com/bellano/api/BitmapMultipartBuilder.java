/*
 * Turns BitmapMultipart items into multipart request parts: each bitmap is compressed to JPEG
 * bytes and keyed by its own header map.
 */
package com.bellano.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixronex.net.AMMediaType;
import com.ixronex.net.AMRequestBody;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pictures as multipart parts: JPEG at the given quality, each with its Content-Disposition.
 */
final class BitmapMultipartBuilder {
    /**
     * Only static helpers; no instances.
     */
    private BitmapMultipartBuilder() {
    }

    /**
     * Null without a bitmap. The part is named after the title, or "image" when the caller gives
     * none (the app's uploads pass null).
     */
    static BitmapMultipart makeBitmapMultipart(String title, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // An empty or null title gives name "image" and file "image.jpg"; title "avatar" gives
        // "avatar" and "avatar.jpg".
        String name = TextUtils.isEmpty(title) ? "image" : title;
        return new BitmapMultipart(name, name + ".jpg", bitmap);
    }

    /**
     * Quality goes to Bitmap.compress, from 0 to 100. A null list gives an empty map, and null
     * items or items without a bitmap are skipped. LinkedHashMap keeps the parts in list order.
     */
    static Map<Map<String, String>, AMRequestBody> makePostImageParts(List<BitmapMultipart> bitmaps, int quality) {
        Map<Map<String, String>, AMRequestBody> parts = new LinkedHashMap<Map<String, String>, AMRequestBody>();
        if (bitmaps == null) {
            return parts;
        }
        AMMediaType jpeg = AMMediaType.parse("image/jpeg");
        for (BitmapMultipart part : bitmaps) {
            if (part == null || part.bitmap == null) {
                continue;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            part.bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Identity equality keeps every header map a separate key. Two parts both named
            // "image" have equal headers, and with HashMap equality the second would replace the
            // first; here both are kept.
            Map<String, String> headers = new HashMap<String, String>() {
                @Override
                public boolean equals(Object o) {
                    return this == o;
                }

                @Override
                public int hashCode() {
                    return System.identityHashCode(this);
                }
            };
            headers.put("Content-Disposition", "form-data; name=\"" + part.name + "\"; filename=\"" + part.fileName + "\"");
            parts.put(headers, AMRequestBody.create(jpeg, out.toByteArray()));
        }
        return parts;
    }
}
