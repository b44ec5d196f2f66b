/*
 * A picture cell for a model card that shows either an empty pick prompt or a croppable image.
 * setImageSrc loads a remote http path through Picasso once the crop view has been laid out, or
 * hands a local path straight to ModelCropImageView; setDefault returns the cell to the empty
 * prompt. Clicks go to an onChildViewClickListener: tapping the image asks for cropping, while the
 * edit icon or the empty cell asks to pick a new picture. The flags mImageIsChanged and
 * loadImgSuccess let callers tell, through isImageHasChanged and hasImage, whether the cell holds
 * a new image and whether a remote one finished loading.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.biz.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ModelCardCropImageView extends RelativeLayout {
    private ModelCropImageView mCropView;
    private ImageView mEditPhotoView;
    private ImageView mToPickView;
    private onChildViewClickListener mlistener;
    private String mCurrentPath;
    /**
     * True when the image is local or was selected for editing; remote images start as unchanged.
     */
    private boolean mImageIsChanged = false;
    /**
     * False only while a remote image is loading or after it failed to load. While false, the edit
     * icon is blocked.
     */
    private boolean loadImgSuccess = true;
    /**
     * The layout listener that starts the Picasso load, kept so the Target callbacks can
     * unregister it.
     */
    ViewTreeObserver.OnGlobalLayoutListener listener;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, which could
     * otherwise be collected before the image arrives.
     */
    Target target = null;

    public ModelCardCropImageView(Context context) {
        super(context);
        init();
    }

    public ModelCardCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ModelCardCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.u_biz_model_crop_image_layout, this);
        mCropView = (ModelCropImageView) findViewById(R.id.u_biz_model_crop_image_view);
        mEditPhotoView = (ImageView) findViewById(R.id.u_biz_model_photo_select);
        mToPickView = (ImageView) findViewById(R.id.u_biz_model_topick);

        mCropView.setClipLayerPosition(0, 0);
        setDefault();
    }

    public void changeSelectState(boolean isSelect) {
        mCropView.showSelectLayer(isSelect);

        if (isSelect) {
            // Selecting marks the image as changed, so a selected remote image is treated like an
            // edited one.
            mImageIsChanged = true;
            mEditPhotoView.setVisibility(VISIBLE);
        } else {
            mEditPhotoView.setVisibility(GONE);
        }
    }

    public void setImageSrc(String path) {
        this.mCurrentPath = path;
        mCropView.setVisibility(VISIBLE);
        mToPickView.setVisibility(View.GONE);
        // Any path starting with "http" is treated as remote; every other path is loaded as a
        // local file.
        if (path.startsWith("http")) {
            mImageIsChanged = false;
            loadImgSuccess = false;
            target = new Target() {

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    mCropView.setImageDrawable(placeHolderDrawable);
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    loadImgSuccess = true;
                    mCropView.setImageBitmap(bitmap);
                    mCropView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // On failure loadImgSuccess stays false and the cell goes back to the empty
                    // state, so it can be picked again.
                    mCropView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
                    setDefault();
                }
            };
            // load once the view is measured so the image can be sized to it
            mCropView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // The listener stays registered until the load succeeds or fails, so
                            // any layout pass before then starts the request again using the
                            // current measured size.
                            listener = this;
                            Picasso
                                    .with(getContext())
                                    .load(mCurrentPath)
                                    .centerCrop()
                                    .resize(mCropView.getMeasuredWidth(),
                                            mCropView.getMeasuredHeight())
                                    .placeholder(R.drawable.u_biz_drawable_defualt_img_loading_bg)
                                    .into(target);
                        }
                    });
        } else {
            // Local files are shown at once, so they count as loaded and as changed.
            mImageIsChanged = true;
            loadImgSuccess = true;
            mCropView.setImagePath(mCurrentPath);
        }
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setDefault() {
        mCropView.setVisibility(View.GONE);
        mEditPhotoView.setVisibility(View.GONE);
        mToPickView.setVisibility(View.VISIBLE);
        // The light gray background marks the empty cell; setImageSrc makes it transparent again.
        setBackgroundColor(Color.parseColor("#eeeeee"));
    }

    public void setOnChildClick(onChildViewClickListener clickListener) {
        mlistener = clickListener;
        mCropView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mlistener) {
                    mlistener.copImageClick();
                }
            }
        });

        mEditPhotoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While a remote image is still loading, the edit icon shows only a toast.
                if (!loadImgSuccess) {
                    PinkToast.makeText(
                            getContext(),
                            getContext().getString(
                                    R.string.u_biz_mooka_loading_click_pick),
                            Toast.LENGTH_SHORT
                    ).show();
                } else if (null != mlistener) {
                    mlistener.toPickImage(v);
                }
            }
        });

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The whole cell opens the picker only in the empty state. Once an image shows,
                // taps on the crop view go to copImageClick instead.
                if (null != mlistener && mCropView.getVisibility() == View.GONE) {
                    mlistener.toPickImage(v);
                }
            }
        });
    }

    public Bitmap saveCrop() {
        return mCropView.saveCrop();
    }

    public void exitEditModel() {
        mCropView.canCrop(false);
        mEditPhotoView.setVisibility(View.GONE);
        // changeSelectState(false) also hides the select layer, and it leaves mImageIsChanged as
        // it was.
        changeSelectState(false);
    }

    public void startEditModel() {
        mCropView.canCrop(true);
    }

    public boolean isImageHasChanged() {
        return mImageIsChanged;
    }

    public boolean hasImage() {
        // After a failed remote load the path stays set but loadImgSuccess is false, so this
        // reports no image.
        return !TextUtils.isEmpty(mCurrentPath) && loadImgSuccess;
    }

    public String getCurrentPath() {
        return mCurrentPath;
    }

    /**
     * Sets the bitmap directly, without changing mCurrentPath or either flag.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mCropView.setImageBitmap(bitmap);
    }

    public void setCoverImageSrc(int resId) {
        mToPickView.setImageResource(resId);
    }

    public interface onChildViewClickListener {
        public void copImageClick();

        public void toPickImage(View view);
    }
}
