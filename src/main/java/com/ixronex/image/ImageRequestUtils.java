/*
 * Wraps Picasso to deliver bitmaps to listener callbacks, loading by URL, URI or file path.
 * Network URIs are first rewritten through ImageCalculateUtils.getUrlMatchResult. Each load goes
 * to a RequestTarget kept in the shared mTargetMap under its toString value. The map holds a
 * reference to each pending target and lets cancelRequest find it by key. The target removes
 * itself once the load succeeds or fails.
 */
package com.ixronex.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.ixronex.image.PictSelStra.ImageCalculateUtils;
import com.brivazo.hotpatch.BreakPreverified;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * squre picasso工具类
 */
public class ImageRequestUtils {

    /**
     * Created lazily by the request methods. Its keys are RequestTarget.toString values: the
     * target URI, a space, then the listener's toString.
     */
    private static HashMap<String, Target> mTargetMap;

    public ImageRequestUtils() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * 同步加载图片，不能在主线程调用
     */
    public static Bitmap requestBitmapSync(Context context, String url) throws IOException {
        Picasso p = Picasso.with(context);
        // get blocks until the bitmap is decoded and throws IOException if the load fails.
        return p.load(url).get();
    }

    /**
     * 异步加载图片，客户端根据CDN规则自行调整大小
     */
    public static void requestBitmap(Context context, String url, final OnRequestListener listener) {
        // An empty or null URL fails at once, without touching Picasso.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        try {
            requestBitmap(context, Uri.parse(url), listener);
        } catch (Exception e) {
            // Setup errors are logged here and reported to the listener as a failure.
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    public static void cancelRequest(Context context, String requestUrl) {
        if (requestUrl != null && mTargetMap != null) {
            // The key has to match a stored RequestTarget.toString value, which is the matched URI
            // plus a space and the listener, not just the URL.
            RequestTarget target = (RequestTarget) mTargetMap.get(requestUrl);
            if (target != null) {
                cancelRequest(context, target);
                mTargetMap.remove(requestUrl);
            }
        }
    }

    public static void cancelRequest(Context context, Target target) {
        Picasso p = Picasso.with(context);
        p.cancelRequest(target);
    }

    /**
     * 本地加载图片
     */
    public static void requestBitmapFromFile(Context context, String path, int width, int height,
            final OnRequestListener listener) {
        try {
            // The file URI still passes through URL matching in the six-argument requestBitmap.
            // needResize true applies width and height only when both are nonzero.
            requestBitmap(context, Uri.fromFile(new File(path)), true, width,
                    height, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    public static void requestBitmap(Context context, Uri uri, final OnRequestListener listener) {
        // No resize and zero dimensions, so the matched URL is loaded at its own size.
        requestBitmap(context, uri, false, 0, 0, listener);
    }

    public static Bitmap getBitmap(Context context, String url) {
        Picasso p = Picasso.with(context);
        return p.getMemoryCacheBitmap(url);
    }

    public static void requestBitmap(Context context, Uri uri, boolean needResize, int width,
            int height,
            final OnRequestListener listener) {
        if (uri == null) {
            // A null URI returns without calling the listener, unlike an empty one.
            return;
        }
        if (TextUtils.isEmpty(uri.toString())) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }

        if (mTargetMap == null) {
            mTargetMap = new HashMap<String, Target>();
        }

        // The URI string, width and height go to the matcher. The returned match URL, not uri, is
        // what Picasso loads and what keys the target.
        ImageCalculateUtils.MatchResult result = ImageCalculateUtils.getUrlMatchResult(context, uri.toString(),
                width, height, ImageCalculateUtils.ImageCodeType.Adapt);

        RequestTarget target = new RequestTarget(Uri.parse(result.getMatchUrl()), listener);
        // Two loads with the same match URL and listener share a key, so the later one replaces
        // the earlier entry in the map.
        mTargetMap.put(target.toString(), target);

        Picasso p = Picasso.with(context);
        RequestCreator rc = p.load(result.getMatchUrl());

        // Resizing needs the flag and both sides nonzero; for example, needResize with 200 by 0
        // loads at full size.
        if (needResize && (width != 0) && (height != 0)) {
            rc.resize(width, height);
        }

        rc.into(target);
    }

    public static void requestBitmapFromFile(Context context, String filePath,
            Transformation resize,
            boolean needResize, int width, int height, final OnRequestListener listener) {
        // An empty path returns without any listener callback.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Local files skip URL matching, and the file URI is loaded directly.
        Uri uri = Uri.fromFile(new File(filePath));

        if (mTargetMap == null) {
            mTargetMap = new HashMap<String, Target>();
        }

        RequestTarget target = new RequestTarget(uri, listener);
        mTargetMap.put(target.toString(), target);

        Picasso p = Picasso.with(context);
        RequestCreator rc = p.load(uri);

        if (resize != null) {
            rc = rc.transform(resize);
        }
        if (needResize && (width != 0) && (height != 0)) {
            // Unlike the URL path, the resized image is center-cropped to fill exactly width by
            // height.
            rc.resize(width, height).centerCrop();
        }
        rc.into(target);
    }

    private static void requestBitmap(Context context, Uri uri, Transformation resize,
            final OnRequestListener listener) {
        if (uri == null) {
            return;
        }
        if (mTargetMap == null) {
            mTargetMap = new HashMap<String, Target>();
        }

        ImageCalculateUtils.MatchResult result = ImageCalculateUtils.getUrlMatchResult(context, uri.toString(), 0, 0,
                ImageCalculateUtils.ImageCodeType.Adapt);

        RequestTarget target = new RequestTarget(Uri.parse(result.getMatchUrl()), listener);
        mTargetMap.put(target.toString(), target);

        Picasso p = Picasso.with(context);
        RequestCreator rc = p.load(result.getMatchUrl());
        if (resize != null) {
            rc = rc.transform(resize);
        }
        rc.into(target);
    }

    public static class RequestTarget implements Target {

        /**
         * Starts as an empty URI so toString still works for targets built with the listener-only
         * constructor.
         */
        private Uri mUri = Uri.parse("");
        OnRequestListener mListener;

        public RequestTarget(Uri uri, OnRequestListener listener) {
            mUri = uri;
            mListener = listener;
        }

        public RequestTarget(OnRequestListener listener) {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            mListener = listener;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (mListener != null) {
                mListener.onSuccess(bitmap);
            }
            // The same toString value used when the target was stored removes it, after the
            // listener has been told.
            mTargetMap.remove(toString());
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (mListener != null) {
                mListener.onFailed();
            }
            mTargetMap.remove(toString());
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override
        public String toString() {
            // Including the listener gives loads of one URI for different listeners different map
            // keys.
            return mUri.toString() + " " + mListener;
        }

    }

    public interface OnRequestListener {
        void onSuccess(Bitmap b);

        void onFailed();
    }
}
