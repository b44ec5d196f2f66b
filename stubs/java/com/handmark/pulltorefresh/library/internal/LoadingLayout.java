/*
 * Stand-in for com.handmark.pulltorefresh.library.internal.LoadingLayout of the customised
 * Android-PullToRefresh: the header a pull reveals, an image with its labels, laid out stacked or
 * side by side (LayOrientation), with a background colour or image the lists may set.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Builds the header's views in code and never reads attrs, whereas the library's LoadingLayout
 * takes the header's styling (background, text appearance, loading image) from that TypedArray.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected final ImageView mHeaderImage;
    protected final LinearLayout mInnerLayout;
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;
    protected final PullToRefreshBase.AnimationStyle mAnimationStyle;

    private final TextView mHeaderText;
    private final TextView mSubHeaderText;
    /** True: the image is sized to its drawable's intrinsic size, so the layout may stretch it. */
    private final boolean mFixedImageSize;

    private boolean mUseIntrinsicAnimation;
    private boolean mAnimDuringPull = true;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    private Target mBgTarget;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
                         TypedArray attrs, PullToRefreshBase.LayOrientation layOrientation,
                         PullToRefreshBase.AnimationStyle animationStyle, boolean fixedImageSize) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        mAnimationStyle = animationStyle;
        mFixedImageSize = fixedImageSize;

        mInnerLayout = new LinearLayout(context);
        mInnerLayout.setGravity(Gravity.CENTER);
        mInnerLayout.setOrientation(layOrientation == PullToRefreshBase.LayOrientation.LAYOUT_HORIZONTAL
                ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        mHeaderImage = new ImageView(context);
        mInnerLayout.addView(mHeaderImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setVisibility(View.GONE);
        texts.addView(mHeaderText);
        texts.addView(mSubHeaderText);
        mInnerLayout.addView(texts, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutParams lp;
        if (scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
            lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
        } else {
            lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
        }
        addView(mInnerLayout, lp);

        mPullLabel = context.getString(R.string.ptr_pull_label);
        mRefreshingLabel = context.getString(R.string.ptr_refreshing_label);
        mReleaseLabel = context.getString(R.string.ptr_release_label);

        setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
        reset();
    }

    private void showLabel(CharSequence label) {
        mHeaderText.setText(label);
        mHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    /** Size along the scroll direction that a pull must pass to refresh. */
    public final int getContentSize() {
        return getContentValue();
    }

    protected int getContentValue() {
        return mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL
                ? mInnerLayout.getWidth() : mInnerLayout.getHeight();
    }

    /** Stops the pull from driving the image; only refreshing and reset change it then. */
    protected final void disableAnimDuringPull() {
        mAnimDuringPull = false;
    }

    public final void onPull(float scaleOfLayout) {
        if (!mUseIntrinsicAnimation && mAnimDuringPull) {
            onPullImpl(scaleOfLayout);
        }
    }

    public final void onPullDistance(int pullDistance) {
        onPullDistanceImpl(pullDistance);
    }

    public final void pullToRefresh() {
        showLabel(mPullLabel);
        pullToRefreshImpl();
    }

    public final void refreshing() {
        showLabel(mRefreshingLabel);
        if (mUseIntrinsicAnimation) {
            ((AnimationDrawable) mHeaderImage.getDrawable()).start();
        } else {
            refreshingImpl();
        }
    }

    public final void releaseToRefresh() {
        showLabel(mReleaseLabel);
        releaseToRefreshImpl();
    }

    public final void reset() {
        showLabel(mPullLabel);
        mHeaderImage.setVisibility(View.VISIBLE);
        if (mUseIntrinsicAnimation) {
            ((AnimationDrawable) mHeaderImage.getDrawable()).stop();
        } else {
            resetImpl();
        }
        resetLayout();
    }

    /** Brings the header back to its resting look after a refresh or a cancelled pull. */
    protected void resetLayout() {
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        mHeaderImage.setImageDrawable(imageDrawable);
        mUseIntrinsicAnimation = imageDrawable instanceof AnimationDrawable;
        if (mFixedImageSize && imageDrawable != null) {
            ViewGroup.LayoutParams lp = mHeaderImage.getLayoutParams();
            lp.width = imageDrawable.getIntrinsicWidth();
            lp.height = imageDrawable.getIntrinsicHeight();
            mHeaderImage.setLayoutParams(lp);
        }
        onLoadingDrawableSet(imageDrawable);
    }

    public final void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        showLabel(pullLabel);
    }

    public final void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    public final void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    public final void setLastUpdatedLabel(CharSequence label) {
        mSubHeaderText.setText(label);
        mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    /** Loads the image at url as the header's background, sized width x height. */
    public final void setHeaderBgImage(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mBgTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        if (width > 0 && height > 0) {
            Picasso.with(getContext()).load(url).resize(width, height).into(mBgTarget);
        } else {
            Picasso.with(getContext()).load(url).into(mBgTarget);
        }
    }

    public final void setHeaderBgColor(int color, int paddingTop, int paddingBottom) {
        setBackgroundColor(color);
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void onPullDistanceImpl(int pullDistance);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
