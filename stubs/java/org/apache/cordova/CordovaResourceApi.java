/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaResourceApi (the app's Cordova fork is
 * served by no registry): opens what an address names for reading, with its MIME type: the app's
 * assets (file:///android_asset/), files, content providers and http(s).
 */
package org.apache.cordova;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class CordovaResourceApi {
    private static final String ASSET_PREFIX = "/android_asset/";

    private final Context context;

    public CordovaResourceApi(Context context) {
        this.context = context;
    }

    /**
     * skipThreadCheck is ignored: Cordova throws when a checked read runs on the UI thread, but
     * this stub reads on any thread.
     */
    public OpenForReadResult openForRead(Uri uri, boolean skipThreadCheck) throws IOException {
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            String path = uri.getPath();
            InputStream in = path.startsWith(ASSET_PREFIX)
                    ? context.getAssets().open(path.substring(ASSET_PREFIX.length()))
                    : new FileInputStream(path);
            return new OpenForReadResult(in, mimeTypeOf(uri));
        }
        if ("content".equals(scheme)) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            return new OpenForReadResult(in, context.getContentResolver().getType(uri));
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            URLConnection conn = new java.net.URL(uri.toString()).openConnection();
            return new OpenForReadResult(conn.getInputStream(), conn.getContentType());
        }
        // Cordova also reads data: addresses; in this stub they throw.
        throw new IOException("Can't read " + uri);
    }

    private static String mimeTypeOf(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static final class OpenForReadResult {
        public final InputStream inputStream;
        public final String mimeType;

        public OpenForReadResult(InputStream inputStream, String mimeType) {
            this.inputStream = inputStream;
            this.mimeType = mimeType;
        }
    }
}
