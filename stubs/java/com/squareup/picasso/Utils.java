/*
 * Stand-in for the Picasso fork's com.squareup.picasso.Utils (public in the fork): the helpers its
 * callers use (bitmap size, stream reading, CDN format choice), the request key, and the three
 * helpers the served Picasso 2.5.2 UrlConnectionDownloader calls.
 */
package com.squareup.picasso;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class Utils {

    private static final String PICASSO_CACHE = "picasso-cache";
    private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    private static final char KEY_SEPARATOR = '\n';

    private Utils() {
    }

    /** Bytes the bitmap holds; 0 once a resource has let its bitmap go. */
    public static int getBitmapBytes(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }

    public static void closeQuietly(InputStream is) {
        if (is == null) {
            return;
        }
        try {
            is.close();
        } catch (IOException ignored) {
        }
    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = input.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The format asked of the CDN for an original of the given format: a GIF stays a GIF (it may be
     * animated), everything else is served as WebP.
     */
    public static String formatTransform(String oriFormat) {
        if ("gif".equalsIgnoreCase(oriFormat)) {
            return "gif";
        }
        return "webp";
    }

    /**
     * Memory cache key: the uri (or resource id), then one line per option that changes the
     * bitmap. A request without options is keyed by its plain url.
     */
    static String createKey(Request data) {
        StringBuilder builder = new StringBuilder();
        if (data.stableKey != null) {
            builder.append(data.stableKey);
        } else if (data.uri != null) {
            builder.append(data.uri.toString());
        } else {
            builder.append(data.resourceId);
        }
        if (data.rotationDegrees != 0) {
            builder.append(KEY_SEPARATOR).append("rotation:").append(data.rotationDegrees);
            if (data.hasRotationPivot) {
                builder.append('@').append(data.rotationPivotX).append('x').append(data.rotationPivotY);
            }
        }
        if (data.hasSize()) {
            builder.append(KEY_SEPARATOR).append("resize:").append(data.targetWidth).append('x')
                    .append(data.targetHeight);
        }
        if (data.centerCrop) {
            builder.append(KEY_SEPARATOR).append("centerCrop");
        } else if (data.centerInside) {
            builder.append(KEY_SEPARATOR).append("centerInside");
        }
        if (data.transformations != null) {
            for (Transformation transformation : data.transformations) {
                builder.append(KEY_SEPARATOR).append(transformation.key());
            }
        }
        return builder.toString();
    }

    /** True when the key was made from the given uri, whatever its options. */
    static boolean isKeyOfUri(String key, String uri) {
        return key.startsWith(uri)
                && (key.length() == uri.length() || key.charAt(uri.length()) == KEY_SEPARATOR);
    }

    /** One seventh of the app's memory class, as the memory cache size. */
    static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        return (int) (1024L * 1024L * memoryClass / 7);
    }

    /** Called by UrlConnectionDownloader for its HTTP response cache. */
    static File createDefaultCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), PICASSO_CACHE);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    /** 2% of the disk the cache lives on, between 5 and 50 MB. */
    static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException ignored) {
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    /**
     * Called by UrlConnectionDownloader with the platform response cache's source header, e.g.
     * "CACHE 200" or "CONDITIONAL_CACHE 304": true when the body came from the disk cache.
     */
    static boolean parseResponseSourceHeader(String header) {
        if (header == null) {
            return false;
        }
        String[] parts = header.split(" ", 2);
        if ("CACHE".equals(parts[0])) {
            return true;
        }
        if (parts.length == 1) {
            return false;
        }
        try {
            return "CONDITIONAL_CACHE".equals(parts[0]) && Integer.parseInt(parts[1]) == 304;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
