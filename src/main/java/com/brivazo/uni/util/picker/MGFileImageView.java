/*
 * Shows an image file from local storage by building a Picasso request for this view, with
 * optional fit-to-view or fixed-size resizing, a placeholder/error drawable, and an optional
 * aspect ratio taken from XML attributes. The load methods set the sizing flags and then call
 * setImagePath, which stores the path and calls beginProcess only while the view is attached.
 * onAttachedToWindow replays the stored path, and onDetachedFromWindow cancels the request and
 * clears the image. The static fetchBitmap path loads bitmaps for callers that have no view,
 * keeping each Target in a static map until it reports a result.
 */
package com.brivazo.uni.util.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brivazo.uni.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 一个用来展示文件的ImageView
 *
 */
public class MGFileImageView extends ImageView {

    /**
     * Each load method sets its own flag and clears the other; beginProcess throws if both are
     * true.
     */
    private boolean needFit;

    /**
     * Set only by setImageUriNeedResize. When true, beginProcess requires targetWidth and
     * targetHeight to be non-zero.
     */
    private boolean needResize;

    /**
     * Chooses centerCrop or centerInside after resize, and is read only when needResize is true.
     */
    private RESIZE_TYPE mResizeType = RESIZE_TYPE.CENTER_CROP;

    public enum RESIZE_TYPE {
        /**
         * 会将图片centerCrop，这张图片会占满view，超出targetSize的部分会被裁掉
         *
         */
        CENTER_CROP,
        /**
         * 会将图片CENTER_INSIDE，即等比例缩小，可能不占满view，但是图片的宽、高不会超出targetSize
         *
         */
        CENTER_INSIDE;
    }

    /**
     * Target size in pixels for resize. Zero in either dimension makes beginProcess throw when
     * needResize is set.
     */
    private int targetWidth;

    private int targetHeight;

    /**
     * Used as both the placeholder and the error image. It stays null until a setDefaultImage
     * method receives a usable value, and later calls with invalid input keep the previous
     * drawable.
     */
    private Drawable mDefaultDrawable;

    /**
     * True between onAttachedToWindow and onDetachedFromWindow. setImagePath starts a load only
     * while it is true.
     */
    protected boolean isAttachedOnWindow;


    /**
     * 宽度显示高度的百分比，如width:height = 2:1，则$proportion = 0.5； 注意，此属性仅限于根据比例显示宽高，若不需要可不设值。
     */
    private float proportion;
    /**
     * 标记基于谁去显示宽高，默认根据宽度计算高度。
     */
    private boolean heightBased;

    /**
     * Last non-empty path. It is kept across detach so that onAttachedToWindow can reload it.
     */
    protected String mPath;

    public MGFileImageView(Context context) {
        this(context, null);
    }

    public MGFileImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MGFileImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both attributes default to off. A proportion of 0 disables aspect sizing in onMeasure.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MGFileImageView);
        // 索引1为proportion，索引0为heightBased
        proportion = a.getFloat(1, 0);
        heightBased = a.getBoolean(0,
                false);
        a.recycle();
    }

    /**
     * The two checks run before any option is applied, so an invalid combination throws before the
     * request is submitted to the view.
     */
    protected void beginProcess(RequestCreator creator) {
        if (needFit && needResize) {
            throw new IllegalArgumentException("fit and resize can not be use in same time!");
        }
        if (needResize && (targetWidth == 0 || targetHeight == 0)) {
            throw new IllegalArgumentException("You need resize the bitmap but set target width(target height) zero. Do you really want do this?");
        }
        if (needFit) {
            creator.fit();
        } else if (needResize) {
            if (mResizeType == RESIZE_TYPE.CENTER_CROP) {
                creator.resize(targetWidth, targetHeight).centerCrop();
            } else {
                creator.resize(targetWidth, targetHeight).centerInside();
            }
        }

        if (mDefaultDrawable != null) {
            creator.placeholder(mDefaultDrawable).error(mDefaultDrawable);
        }
        // Disables Picasso's fade-in on devices below API 11.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            creator.noFade();
        }
        // Using this view as the target lets Picasso replace an earlier request for the same view,
        // and lets cancelRequest(this) in onDetachedFromWindow find it.
        creator.into(this);
    }

    /**
     * 设置成图片路径，若之前设置过会直接替换成新的图片
     *
     * @param path
     */
    public void setImagePath(String path) {
        // Null or empty paths are ignored, so the previous path and image stay. onAttachedToWindow
        // relies on this when no path was ever set.
        if (!TextUtils.isEmpty(path)) {
            this.mPath = path;
            // While the view is detached, only the path is stored and the load waits for
            // onAttachedToWindow.
            if (isAttachedOnWindow) {
                beginProcess(Picasso.with(getContext()).load(new File(path)));
            }
        }
    }

    /**
     * 按此view的大小缩放图片，无需指定宽高
     *
     * @param path
     */
    public void setImageUriNeedFit(String path) {
        // Clearing needResize keeps beginProcess from seeing both modes left over from an earlier
        // resize call.
        needFit = true;
        needResize = false;
        setImagePath(path);
    }

    /**
     * 裁减图片到指定的宽高,默认的裁减方式是{@link RESIZE_TYPE#CENTER_CROP}
     *
     * @param path
     * @param width
     * @param height
     */
    public void setImageUriNeedResize(String path, int width, int height) {
        setImageUriNeedResize(path, width, height, RESIZE_TYPE.CENTER_CROP);
    }

    /**
     * 按指定的裁减方式裁减图片到指定的宽高
     *
     * @param path
     * @param width
     * @param height
     * @param type
     */
    public void setImageUriNeedResize(String path, int width, int height, RESIZE_TYPE type) {
        // Flags and size are stored before setImagePath so beginProcess reads them. With an empty
        // path they still persist for the next load.
        needResize = true;
        needFit = false;
        targetWidth = width;
        targetHeight = height;
        mResizeType = type;
        setImagePath(path);
    }


    /**
     * 加载异常情况下显示的图片资源
     *
     * @param resID
     */
    public void setDefaultImageResId(int resID) {
        // Zero or negative ids are ignored and the previous default is kept.
        if (resID > 0)
            mDefaultDrawable = getResources().getDrawable(resID);
    }


    /**
     * 加载异常情况下显示的图片资源
     *
     * @param drawable
     */
    public void setDefaultImageDrawable(Drawable drawable) {

        if (drawable != null)
            mDefaultDrawable = drawable;
    }

    /**
     * 加载异常情况下显示的图片资源
     *
     * @param bitmap
     */
    public void setDefaultImageBitmap(Bitmap bitmap) {
        // A recycled bitmap cannot be drawn, so it is ignored just like null.
        if (bitmap != null && !bitmap.isRecycled()) {
            mDefaultDrawable = new BitmapDrawable(getResources(), bitmap);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A proportion of zero leaves both measure specs unchanged.
        if (proportion != 0) {
            if (!heightBased) {
                // 根据宽度按比例计算高度
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // The cast truncates. A width of 333 with proportion 0.5 gives height 166 with
                // EXACTLY; a computed 0 is sent as UNSPECIFIED instead of forcing zero height.
                int height = (int) ((width * proportion));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                        height == 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
            } else {
                // 根据高度按比例计算宽度
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Here the width is height times proportion. For example, height 300 and
                // proportion 0.5 give width 150.
                int width = (int) ((height * proportion));
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                        width == 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        isAttachedOnWindow = true;
        // Reloads the path kept from before attach or from an earlier detach, and does nothing if
        // none was set.
        setImagePath(mPath);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling first keeps a late result from landing on a detached view. The bitmap is then
        // cleared.
        Picasso.with(getContext()).cancelRequest(this);
        isAttachedOnWindow = false;
        setImageBitmap(null);
        super.onDetachedFromWindow();
    }

    /**
     * Receives the results of fetchBitmap, with the same three callbacks as Picasso's Target.
     */
    public interface TargetCallback {
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

        public void onBitmapFailed(Drawable errorDrawable);

        public void onPrepareLoad(Drawable placeHolderDrawable);
    }

    /**
     * Wraps a TargetCallback. On success or failure it removes its own entry from mTargetMap and
     * cancels its request before forwarding the result, while onPrepareLoad is only forwarded.
     */
    private static class CancelableTarget implements Target {

        private Context mContext;

        private TargetCallback mCallback;

        public CancelableTarget(Context context, TargetCallback callback) {
            mContext = context;
            mCallback = callback;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The key matches the one fetchBitmap stored, since both come from this instance's
            // toString.
            mTargetMap.remove(toString());
            Picasso.with(mContext).cancelRequest(this);
            mCallback.onBitmapLoaded(bitmap, from);

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            mTargetMap.remove(toString());
            Picasso.with(mContext).cancelRequest(this);
            mCallback.onBitmapFailed(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            mCallback.onPrepareLoad(placeHolderDrawable);
        }
    }

    // 持有target的强引用，防止加载完成前被回收
    private static HashMap<String, Target> mTargetMap;

    public static void fetchBitmap(Context context, String path, TargetCallback callback) {
        // For an empty path or a null callback nothing is loaded and the callback is never called.
        if (callback == null || TextUtils.isEmpty(path)) {
            return;
        }
        if (mTargetMap == null) {
            mTargetMap = new HashMap<String, Target>();
        }

        CancelableTarget target = new CancelableTarget(context, callback);
        // The map entry keeps the target reachable until a result arrives. Entries are keyed per
        // target instance rather than per path, so two fetches of one path keep separate targets.
        mTargetMap.put(target.toString(), target);

        Picasso.with(context).load(new File(path)).into(target);
    }

    /**
     * Blocks the calling thread until the file is decoded. Read failures surface as IOException,
     * and no sizing or placeholder is applied.
     */
    public static Bitmap fetchBitmapSync(Context context, String path) throws IOException {
        return Picasso.with(context).load(new File(path)).get();
    }

}
