/*
 * Shows a local image file through Picasso and offers static helpers that fetch a file's bitmap,
 * either by callback or synchronously. A path given while the view is detached is only stored.
 * onAttachedToWindow loads it, and onDetachedFromWindow cancels the request and clears the image,
 * so loads run only while attached. The load mode (fit, resize with crop or inside, or plain) and
 * the default drawable live in fields that every later load reuses, and beginProcess turns them
 * into the Picasso request. An optional proportion attribute ties one measured side to the other.
 */
package com.brivazo.uni.basebiz.imagepicker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivazo.uni.basebiz.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MGFileImageView extends ImageView
{
    private RESIZE_TYPE mResizeType = RESIZE_TYPE.CENTER_CROP;

    public enum RESIZE_TYPE
    {
        CENTER_CROP,
        CENTER_INSIDE
    }

    /**
     * Last non-empty path given. It is kept across detach so onAttachedToWindow can load it again.
     */
    protected String mPath;

    /**
     * Mode flags set by the setImageUri methods. They persist, so a later plain setImagePath call
     * loads with whichever mode was set last; both false means no scaling.
     */
    private boolean needFit;
    private boolean needResize;

    private int targetWidth;
    private int targetHeight;

    /**
     * Ratio read from the styled attribute, 0 when unset. With heightBased false it is height over
     * width; with heightBased true it is width over height.
     */
    private float proportion;
    private boolean heightBased;

    // keeps pending targets strongly referenced until they are called back
    private static HashMap<String, Target> mTargetMap;

    /**
     * Gates loading in setImagePath. It is set in onAttachedToWindow and cleared in
     * onDetachedFromWindow.
     */
    protected boolean isAttachedOnWindow;

    /**
     * Used as both the placeholder and the error image for every later load. Setting it does not
     * reload the current image.
     */
    private Drawable mDefaultDrawable;

    public MGFileImageView(Context context)
    {
        this(context, null);
    }

    public MGFileImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MGFileImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.u_base_biz_MGFileImageView);
        proportion = a.getFloat(
                R.styleable.u_base_biz_MGFileImageView_u_base_biz_fileImageView_proportion,
                0);
        heightBased = a.getBoolean(
                R.styleable.u_base_biz_MGFileImageView_u_base_biz_fileImageView_heightBased,
                false);

        a.recycle();
    }

    /**
     * 开始执行图片加载：
     * <p>
     * 决定采用哪些方式执行显示，具体包括:
     * <ol>
     * <li>是否居中适应容器</li>
     * <li>是否按照给定宽度高度进行裁剪</li>
     * <li>是否需要设置默认drawable</li>
     * <li>是否需要去掉fade-in动画(仅在Android 3.0以下生效)</li>
     * </ol>
     * </p>
     * 
     * @param creator
     */
    protected void beginProcess(RequestCreator creator)
    {

        // needFit and needResize are set by the load methods, and only one of them may be active.
        if (needFit && needResize)
        {
            // Both checks run before the request is built. A bad mode therefore throws wherever
            // beginProcess is reached, which is inside onAttachedToWindow when the path was set
            // while detached.
            throw new IllegalArgumentException(
                    "fit and resize can not be use in same time!");
        }
        else if (needResize && (targetWidth == 0 || targetHeight == 0))
        {
            throw new IllegalArgumentException(
                    "You need resize the bitmap but set target width(target height) zero. Do you really want do this?");
        }

        if (needFit)
        {
            // fit() makes Picasso wait for this view's measured size and scale to it, which is why
            // it cannot be combined with an explicit resize.
            creator.fit();
        }
        else if (needResize)
        {
            // Any type other than CENTER_CROP, including null, takes centerInside.
            if (mResizeType == RESIZE_TYPE.CENTER_CROP)
                creator.resize(targetWidth, targetHeight).centerCrop();
            else
                creator.resize(targetWidth, targetHeight).centerInside();
        }

        if (mDefaultDrawable != null)
        {
            creator.placeholder(mDefaultDrawable).error(mDefaultDrawable);
        }

        // Turns off Picasso's fade-in only below API 11.
        if (Build.VERSION.SDK_INT < 11)
            creator.noFade();

        creator.into(this);
    }

    /**
     * 通过文件路径加载图片
     * 
     * @param path
     */
    public void setImagePath(String path)
    {
        // An empty or null path is ignored and leaves both mPath and the shown image unchanged.
        if (!TextUtils.isEmpty(path))
        {
            mPath = path;

            if (isAttachedOnWindow)
            {

                Picasso picasso = Picasso.with(getContext());
                RequestCreator creator = picasso.load(new File(path));

                beginProcess(creator);
            }
        }
    }

    /**
     * 以居中适应方式加载图片
     * 
     * @param path
     */
    public void setImageUriNeedFit(String path)
    {
        needFit = true;
        // Clearing needResize keeps beginProcess from rejecting both modes at once.
        needResize = false;
        setImagePath(path);
    }

    /**
     * 设置图片显示大小，这里使用居中裁剪方式
     *
     * @param path
     * @param targetWidth
     * @param targetHeight
     */
    public void setImageUriNeedResize(String path, int targetWidth,
                                         int targetHeight){
        setImageUriNeedResize(path, targetWidth, targetHeight, RESIZE_TYPE.CENTER_CROP);
    }

    /**
     * 按照给定宽高和缩放方式展示图片
     * 
     * @param path
     * @param targetWidth
     * @param targetHeight
     * @param resizeType
     */
    public void setImageUriNeedResize(String path, int targetWidth,
            int targetHeight, RESIZE_TYPE resizeType)
    {
        // A zero width or height is accepted here but throws in beginProcess once a load runs.
        needResize = true;
        needFit = false;

        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;

        this.mResizeType = resizeType;
        setImagePath(path);
    }

    /**
     * 设置默认显示的图标资源
     * 
     * @param resID
     */
    public void setDefaultImageResId(int resID)
    {
        // Zero and negative ids are ignored, keeping any earlier default.
        if (resID > 0)
            mDefaultDrawable = getResources().getDrawable(resID);
    }

    /**
     * 设置默认显示的图片对象
     * 
     * @param drawable
     */
    public void setDefaultImageDrawable(Drawable drawable)
    {
        if (drawable != null)
            mDefaultDrawable = drawable;
    }

    /**
     * 设置默认显示的位图对象
     * 
     * @param bitmap
     */
    public void setDefaultImageBitmap(Bitmap bitmap)
    {
        // Recycled bitmaps are rejected, since they can no longer be drawn.
        if (bitmap != null && !bitmap.isRecycled())
            mDefaultDrawable = new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * 计算并设置大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Example: a width spec of 300 with proportion 0.75 and heightBased false gives an exact
        // height of 225. A product of 0 yields mode 0, MeasureSpec.UNSPECIFIED, so that side is
        // left unconstrained.
        if (proportion != 0.0f)
        {
            int width = 0;
            int height = 0;

            if (!heightBased)
            {
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = (int) (width * proportion);

                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                        height == 0 ? 0 : MeasureSpec.EXACTLY);
            }
            else
            {
                height = MeasureSpec.getSize(heightMeasureSpec);
                width = (int) (height * proportion);

                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                        width == 0 ? 0 : MeasureSpec.EXACTLY);
            }

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow()
    {
        // The flag is set before setImagePath so the stored path, if any, loads now. On first
        // attach mPath is null and nothing loads.
        isAttachedOnWindow = true;
        setImagePath(mPath);

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Cancelling first stops a pending request from writing into the detached view. Clearing
        // the flag makes later setImagePath calls only store the path, and setImageBitmap(null)
        // drops the shown bitmap.
        Picasso.with(getContext()).cancelRequest(this);
        isAttachedOnWindow = false;

        setImageBitmap(null);
        super.onDetachedFromWindow();
        
    }

    /**
     * Target handed to Picasso by fetchBitmap. On success or failure it removes its own entry from
     * mTargetMap, using the same toString() key it was stored under, cancels its request, and then
     * forwards to the callback.
     */
    private static class CancelableTarget implements Target
    {
        private Context mContext;
        private TargetCallback mCallback;

        public CancelableTarget(Context context, TargetCallback cb)
        {
            mContext = context;
            mCallback = cb;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
        {
            mTargetMap.remove(toString());

            // cancel task
            Picasso.with(mContext).cancelRequest(this);

            mCallback.onBitmapLoaded(bitmap, from);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable)
        {
            mTargetMap.remove(toString());

            // cancel task
            Picasso.with(mContext).cancelRequest(this);

            mCallback.onBitmapFailed(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable)
        {
            // Only forwards, because the load is still pending and the map entry must stay.
            mCallback.onPrepareLoad(placeHolderDrawable);
        }

    }

    /**
     * 通过回调异步获取位图，具有以下特点：
     * <p>
     * <ol>
     * <li>加载成功或失败后，图片加载任务会被从任务列表中删除</li>
     * <li>所有任务采用异步方式进行加载</li>
     * </ol>
     * </p>
     * 
     * @param path
     * @param cb
     */
    public static void fetchBitmap(Context context, String path,
            TargetCallback cb)
    {
        // A null callback or an empty path does nothing, and no callback fires.
        if (cb != null && !TextUtils.isEmpty(path))
        {
            // The map is created lazily on first use and is shared by every instance, so entries
            // outlive any one view.
            if (mTargetMap == null)
                mTargetMap = new HashMap<String, Target>();

            CancelableTarget target = new CancelableTarget(context, cb);
            // The key is the new target's Object.toString(), the same string that CancelableTarget
            // removes on completion.
            mTargetMap.put(target.toString(), target);

            Picasso.with(context).load(new File(path)).into(target);
        }
    }

    /**
     * 同步获取位图对象
     * 
     * @param path
     * @return
     * @throws IOException
     */
    public static Bitmap fetchBitmapSync(Context context, String path)
            throws IOException
    {
        // Blocks the calling thread until Picasso decodes the file. Load failures surface as an
        // IOException.
        return Picasso.with(context).load(new File(path)).get();
    }

    /**
     * 异步加载位图的回调
     *
     */
    public interface TargetCallback {
        /**
         * Invoked through CancelableTarget after it has already removed itself from mTargetMap.
         */
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

        public void onBitmapFailed(Drawable errorDrawable);

        public void onPrepareLoad(Drawable placeHolderDrawable);
    }

}
