/*
 * Implements the SCALE header style, in which the loading image is stretched along the scroll axis
 * as the user pulls. The constructor pads the inner layout by 24 dip on three sides, and
 * onLoadingDrawableSet records the drawable and its intrinsic size. onPullDistanceImpl grows the
 * image's layout params once the pull exceeds that padding plus that size, and resetLayout puts
 * the natural size back. getContentValue reports the natural size plus padding along the same
 * axis.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

@SuppressLint("ViewConstructor")
public class ScaleLoadingLayout extends LoadingLayout {

	private Drawable mDrawable;

	/**
	 * Intrinsic size of the last non-null drawable set; both stay 0 until one is set.
	 */
	private int mDrawableWidth = 0;
	private int mDrawableHeight = 0;

	private int mPaddingLeft = 0;
	private int mPaddingTop = 0;
	private int mPaddingRight = 0;
	private int mPaddingBottom = 0;

	private static final int HORIZONTAL_PADDING_DIP = 24;
	private static final int VERTICAL_PADDING_DIP = 24;

	public ScaleLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, PullToRefreshBase.LayOrientation layoutOrientation) {
		super(context, mode, scrollDirection, attrs, layoutOrientation, PullToRefreshBase.AnimationStyle.SCALE, true);
		mDrawable = null;
		disableAnimDuringPull();

		mPaddingLeft = ScreenTools.instance(getContext()).dip2px(HORIZONTAL_PADDING_DIP);
		mPaddingRight = mPaddingLeft;

		mPaddingTop = ScreenTools.instance(getContext()).dip2px(VERTICAL_PADDING_DIP);
		// No bottom padding, so in vertical mode only the top 24 dip is subtracted from the pull.
		mPaddingBottom = 0;

		mInnerLayout.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			mDrawable = imageDrawable;
			mDrawableWidth = imageDrawable.getIntrinsicWidth();
			mDrawableHeight = imageDrawable.getIntrinsicHeight();
		}
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
	}

    @Override
    protected void onPullDistanceImpl(int pullDistance) {
        int originSize = 0;
        int targetSize = 0;

        switch (mScrollDirection) {
            case HORIZONTAL:
                targetSize = Math.abs(pullDistance) - mPaddingLeft - mPaddingRight;
                originSize = mDrawableWidth;
                break;
            case VERTICAL:
            default:
                // Example, if dip2px(24) gave 48: a pull of -200 becomes 200 - 48 - 0 = 152, and
                // with a 100 px tall drawable the image is stretched to 152 px high.
                targetSize = Math.abs(pullDistance) - mPaddingTop - mPaddingBottom;
                originSize = mDrawableHeight;
                break;
        }

        // Below the natural size nothing changes, so the last stretched size stays until
        // resetLayout restores it.
        if (targetSize > originSize && mHeaderImage != null) {
            changeLayout(targetSize);
        }
    }

	private void changeLayout(int changeSize) {
		if (mHeaderImage != null) {
			ViewGroup.LayoutParams lp = mHeaderImage.getLayoutParams();

			// Only the pulled axis is stretched; the other keeps the drawable's intrinsic size.
			switch (mScrollDirection) {
			case HORIZONTAL:
				lp.width = changeSize;
				lp.height = mDrawableHeight;
				break;
			case VERTICAL:
			default:
				lp.width = mDrawableWidth;
				lp.height = changeSize;
				break;
			}

			mHeaderImage.setLayoutParams(lp);
		}
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void refreshingImpl() {
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_scale;
	}

	@Override
	protected void resetLayout() {
		if (mHeaderImage != null) {
			mHeaderImage.setBackgroundColor(Color.TRANSPARENT);
			if (mDrawable != null) {
				mHeaderImage.setImageDrawable(mDrawable);

				ViewGroup.LayoutParams lp = mHeaderImage.getLayoutParams();

				lp.width = mDrawableWidth;
				lp.height = mDrawableHeight;

				mHeaderImage.setLayoutParams(lp);
			}
		}
	}

	@Override
	protected int getContentValue() {
		// With the 48 px padding and 100 px drawable from the example above, vertical mode returns
		// 148.
		int result = 0;

		switch (mScrollDirection) {
		case HORIZONTAL:
			result = mDrawableWidth + mPaddingLeft + mPaddingRight;
			break;
		case VERTICAL:
		default:
			result = mDrawableHeight + mPaddingTop + mPaddingBottom;
			break;
		}

		return result;
	}
}
