/*
 * Base for the single-image headers: one ImageView centred in a FrameLayout, which subclasses fill
 * and animate. pullToRefresh and releaseToRefresh do nothing, and the measured height serves as
 * the header height.
 */
package com.garvebex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A loading header made of one centred image.
 */
abstract class HeadViewBase extends FrameLayout implements ILoadingLayout {
	protected ImageView mImageView;

	HeadViewBase(Context context) {
		super(context);
		mImageView = new ImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(mImageView, params);
	}

	public ImageView getImageView() {
		return mImageView;
	}

	protected Drawable getIndicator() {
		return mImageView.getDrawable();
	}

	@Override
	public void pullToRefresh() {
	}

	@Override
	public void releaseToRefresh() {
	}

	@Override
	public int getHeaderHeight() {
		// Only meaningful after measuring; before that it is 0, which RefreshLayout turns into a
		// refresh distance of 1.
		return getMeasuredHeight();
	}
}
