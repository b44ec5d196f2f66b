/*
 * Stand-in for the Picasso fork's com.squareup.picasso.Picasso (Picasso 2.5.2 API plus the fork's
 * members): loads images from the network (through the in-tree MGDownloader, which hands on to the
 * served UrlConnectionDownloader), from files, content and resources; decodes them through the
 * fork's memory cache (com.norsavex.CacheDecorateFactory), applies resize and transformations and
 * delivers them into ImageViews (ViewSetHelper) and Targets. Fork members: getMemoryCacheBitmap,
 * checkIfCached, getEnforceNetType, isDebugMode, the dispatcher field.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.norsavex.CacheDecorate;
import com.norsavex.CacheDecorateFactory;
import com.norsavex.DataResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class Picasso {

    static final String TAG = "Picasso";

    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    public enum LoadedFrom {
        MEMORY(Color.GREEN),
        DISK(Color.BLUE),
        NETWORK(Color.RED);

        final int debugColor;

        LoadedFrom(int debugColor) {
            this.debugColor = debugColor;
        }
    }

    static volatile Picasso singleton = null;

    final Context context;
    final Dispatcher dispatcher;
    final Downloader downloader;
    final CacheDecorate cache;
    /**
     * Targets are held only weakly and nothing cleans up after them, so an action whose ImageView
     * or Target has been collected still loads and caches its image. Picasso instead watches a
     * reference queue and cancels such actions.
     */
    final Map<Object, Action> targetToAction = new WeakHashMap<Object, Action>();
    final Map<ImageView, RequestCreator.DeferredRequest> targetToDeferredRequest =
            new WeakHashMap<ImageView, RequestCreator.DeferredRequest>();

    boolean indicatorsEnabled;
    private NetStatusUtil.NetworkType enforceNetType;
    private boolean debugMode;

    public static Picasso with(Context context) {
        if (singleton == null) {
            synchronized (Picasso.class) {
                if (singleton == null) {
                    singleton = new Picasso(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }

    Picasso(Context context) {
        this.context = context;
        this.cache = CacheDecorateFactory.getCacheDecorate(context, CacheDecorateFactory.getCurrentCacheType());
        this.downloader = new MGDownloader(context);
        this.dispatcher = new Dispatcher(this);
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(this, uri, 0);
    }

    public RequestCreator load(String path) {
        if (path == null) {
            return new RequestCreator(this, null, 0);
        }
        if (path.trim().length() == 0) {
            throw new IllegalArgumentException("Path must not be empty.");
        }
        return load(Uri.parse(path));
    }

    public RequestCreator load(File file) {
        if (file == null) {
            return new RequestCreator(this, null, 0);
        }
        return load(Uri.fromFile(file));
    }

    public RequestCreator load(int resourceId) {
        if (resourceId == 0) {
            throw new IllegalArgumentException("Resource ID must not be zero.");
        }
        return new RequestCreator(this, null, resourceId);
    }

    public void cancelRequest(ImageView view) {
        cancelExistingRequest(view);
    }

    public void cancelRequest(Target target) {
        cancelExistingRequest(target);
    }

    /** The bitmap cached for the url as loaded without options, or null. */
    public Bitmap getMemoryCacheBitmap(String url) {
        if (url == null) {
            return null;
        }
        DataResource cached = quickMemoryCacheCheck(url);
        return cached == null ? null : cached.getBitmap();
    }

    public boolean checkIfCached(String url) {
        return getMemoryCacheBitmap(url) != null;
    }

    /** The network type image sizes are chosen for regardless of the real one; null: the real one. */
    public NetStatusUtil.NetworkType getEnforceNetType() {
        return enforceNetType;
    }

    /** Whether CDN image urls are pointed at the debug CDN. */
    public boolean isDebugMode() {
        return debugMode;
    }

    DataResource quickMemoryCacheCheck(String key) {
        DataResource cached = cache.get(key, null);
        if (cached == null || cached.isContentEmpty()) {
            return null;
        }
        return cached;
    }

    /**
     * No main-thread check is made here, unlike Picasso, which throws when a request is cancelled
     * from another thread.
     */
    void cancelExistingRequest(Object target) {
        Action action = targetToAction.remove(target);
        if (action != null) {
            dispatcher.dispatchCancel(action);
        }
        if (target instanceof ImageView) {
            RequestCreator.DeferredRequest deferred = targetToDeferredRequest.remove(target);
            if (deferred != null) {
                deferred.cancel();
            }
        }
    }

    void defer(ImageView view, RequestCreator.DeferredRequest request) {
        cancelExistingRequest(view);
        targetToDeferredRequest.put(view, request);
    }

    void enqueueAndSubmit(Action action) {
        Object target = action.getTarget();
        if (target != null && targetToAction.get(target) != action) {
            cancelExistingRequest(target);
            targetToAction.put(target, action);
        }
        dispatcher.dispatchSubmit(action);
    }

    /** Main thread: shows a loaded image in the action's view or hands it to its Target. */
    void complete(Action action, Result result) {
        if (action.cancelled) {
            return;
        }
        Object target = action.getTarget();
        if (target == null) {
            return;
        }
        if (targetToAction.get(target) == action) {
            targetToAction.remove(target);
        }
        if (action.intoImageView) {
            ViewSetHelper.setBitmap((ImageView) target, context, result.data, result.from, action.noFade,
                    indicatorsEnabled);
            if (action.callback != null) {
                action.callback.onSuccess();
            }
        } else {
            ((Target) target).onBitmapLoaded(result.data.getBitmap(), result.from);
        }
    }

    /** Main thread: shows the error image, or tells the Target or callback. */
    void error(Action action, Exception e) {
        // Every failure is logged here, cancelled ones too, whereas Picasso writes such logs only
        // when logging is enabled.
        Log.w(TAG, "load failed: " + action.key, e);
        if (action.cancelled) {
            return;
        }
        Object target = action.getTarget();
        if (target == null) {
            return;
        }
        if (targetToAction.get(target) == action) {
            targetToAction.remove(target);
        }
        if (action.intoImageView) {
            ImageView view = (ImageView) target;
            if (action.errorResId != 0) {
                view.setImageResource(action.errorResId);
            } else if (action.errorDrawable != null) {
                view.setImageDrawable(action.errorDrawable);
            }
            if (action.callback != null) {
                action.callback.onError();
            }
        } else {
            Drawable errorDrawable = action.errorResId != 0
                    ? context.getResources().getDrawable(action.errorResId)
                    : action.errorDrawable;
            ((Target) target).onBitmapFailed(errorDrawable);
        }
    }

    /**
     * Loads the request's image: from memory when cached, else from its source, decoded by the
     * cache decorator, resized and transformed, and stored in memory under the key.
     */
    Result hunt(Request data, String key) throws Exception {
        // The memory cache is always read first and always filled on success, with no memory or
        // network policy checked, whereas Picasso lets a request skip either.
        DataResource cached = quickMemoryCacheCheck(key);
        if (cached != null) {
            return new Result(cached, LoadedFrom.MEMORY);
        }
        DataResource result;
        LoadedFrom from;
        if (data.resourceId != 0) {
            result = cache.getCacheResult(decodeResource(data), 0);
            from = LoadedFrom.DISK;
        } else {
            String scheme = data.uri.getScheme();
            InputStream is;
            if ("http".equals(scheme) || "https".equals(scheme)) {
                // Network loads are tried once, whereas Picasso retries a failed one while retries
                // remain and the network allows it.
                Downloader.Response response = downloader.load(data.uri, 0);
                from = response.cached ? LoadedFrom.DISK : LoadedFrom.NETWORK;
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    result = cache.getCacheResult(bitmap, 0);
                    is = null;
                } else {
                    is = response.getInputStream();
                    result = null;
                }
            } else {
                is = context.getContentResolver().openInputStream(data.uri);
                from = LoadedFrom.DISK;
                result = null;
            }
            if (is != null) {
                try {
                    result = cache.getCacheResult(data, TAG, is);
                } finally {
                    Utils.closeQuietly(is);
                }
            }
        }
        if (result == null || result.isContentEmpty()) {
            throw new IOException("Failed to decode " + key);
        }
        result = transform(data, result);
        cache.set(key, result);
        return new Result(result, from);
    }

    private Bitmap decodeResource(Request data) throws IOException {
        Resources resources = context.getResources();
        BitmapFactory.Options options = RequestHandler.createBitmapOptions(data);
        if (RequestHandler.requiresInSampleSize(options)) {
            BitmapFactory.decodeResource(resources, data.resourceId, options);
            RequestHandler.calculateInSampleSize(data.targetWidth, data.targetHeight, options, data);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(resources, data.resourceId, options);
        if (bitmap == null) {
            throw new IOException("Failed to decode resource " + data.resourceId);
        }
        return bitmap;
    }

    /** Resize, crop, rotation, then the custom transformations, in order; animated images as they are. */
    private DataResource transform(Request data, DataResource resource) {
        Bitmap source = resource.getBitmap();
        if (source == null || (!data.needsMatrixTransform() && !data.hasCustomTransformations())) {
            return resource;
        }
        Bitmap result = source;
        if (data.needsMatrixTransform()) {
            result = transformResult(data, result);
        }
        if (data.hasCustomTransformations()) {
            for (Transformation transformation : data.transformations) {
                Bitmap next = transformation.transform(result);
                // A null from a transformation fails only this load, through error(). Picasso
                // throws it on the main thread, and also throws when a transformation recycles its
                // input or leaves it unrecycled.
                if (next == null) {
                    throw new NullPointerException("Transformation " + transformation.key() + " returned null.");
                }
                result = next;
            }
        }
        return result == source ? resource : cache.getCacheResult(result, 0);
    }

    private static Bitmap transformResult(Request data, Bitmap result) {
        int inWidth = result.getWidth();
        int inHeight = result.getHeight();
        int drawX = 0;
        int drawY = 0;
        int drawWidth = inWidth;
        int drawHeight = inHeight;
        Matrix matrix = new Matrix();
        // Only the requested rotation is applied here, whereas Picasso also rotates by the EXIF
        // orientation of decoded files and content.
        if (data.rotationDegrees != 0) {
            if (data.hasRotationPivot) {
                matrix.setRotate(data.rotationDegrees, data.rotationPivotX, data.rotationPivotY);
            } else {
                matrix.setRotate(data.rotationDegrees);
            }
        }
        int targetWidth = data.targetWidth;
        int targetHeight = data.targetHeight;
        if (data.centerCrop) {
            float widthRatio = targetWidth / (float) inWidth;
            float heightRatio = targetHeight / (float) inHeight;
            float scaleX;
            float scaleY;
            if (widthRatio > heightRatio) {
                int newSize = (int) Math.ceil(inHeight * (heightRatio / widthRatio));
                drawY = (inHeight - newSize) / 2;
                drawHeight = newSize;
                scaleX = widthRatio;
                scaleY = targetHeight / (float) drawHeight;
            } else {
                int newSize = (int) Math.ceil(inWidth * (widthRatio / heightRatio));
                drawX = (inWidth - newSize) / 2;
                drawWidth = newSize;
                scaleX = targetWidth / (float) drawWidth;
                scaleY = heightRatio;
            }
            matrix.preScale(scaleX, scaleY);
        } else if (data.centerInside) {
            float widthRatio = targetWidth / (float) inWidth;
            float heightRatio = targetHeight / (float) inHeight;
            float scale = widthRatio < heightRatio ? widthRatio : heightRatio;
            if (!data.onlyScaleDown || scale < 1) {
                matrix.preScale(scale, scale);
            }
        } else if ((targetWidth != 0 || targetHeight != 0)
                && (targetWidth != inWidth || targetHeight != inHeight)) {
            float sx = targetWidth != 0 ? targetWidth / (float) inWidth : targetHeight / (float) inHeight;
            float sy = targetHeight != 0 ? targetHeight / (float) inHeight : targetWidth / (float) inWidth;
            if (!data.onlyScaleDown || sx < 1 || sy < 1) {
                matrix.preScale(sx, sy);
            }
        }
        Bitmap newResult = Bitmap.createBitmap(result, drawX, drawY, drawWidth, drawHeight, matrix, true);
        if (newResult != result) {
            result.recycle();
        }
        return newResult;
    }

    /** A loaded image and where it came from. */
    static final class Result {
        final DataResource data;
        final LoadedFrom from;

        Result(DataResource data, LoadedFrom from) {
            this.data = data;
            this.from = from;
        }
    }

    /** One request for one ImageView or Target, which it holds weakly. */
    static final class Action {
        final Request request;
        final String key;
        final WeakReference<Object> target;
        final boolean intoImageView;
        final boolean noFade;
        final int errorResId;
        final Drawable errorDrawable;
        final Callback callback;
        volatile boolean cancelled;
        Dispatcher.Hunt hunt;

        Action(Request request, String key, Object target, boolean intoImageView, boolean noFade,
                int errorResId, Drawable errorDrawable, Callback callback) {
            this.request = request;
            this.key = key;
            this.target = new WeakReference<Object>(target);
            this.intoImageView = intoImageView;
            this.noFade = noFade;
            this.errorResId = errorResId;
            this.errorDrawable = errorDrawable;
            this.callback = callback;
        }

        Object getTarget() {
            return target.get();
        }
    }
}
