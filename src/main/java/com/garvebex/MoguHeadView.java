/*
 * Shows a MoguRefreshDrawable whose level follows the pull, with level 1 mapped to MAX_LEVEL, and
 * which animates while refreshing; normal stops it and returns it to MIN_LEVEL.
 */
package com.garvebex;

import android.content.Context;

import com.handmark.pulltorefresh.library.internal.drawable.MoguRefreshDrawable;

/**
 * The triangle loading header.
 */
public class MoguHeadView extends HeadViewBase {
	private MoguRefreshDrawable mDrawable;

	public MoguHeadView(Context context) {
		super(context);
		mDrawable = new MoguRefreshDrawable(context);
		mImageView.setImageDrawable(mDrawable);
	}

	@Override
	public void refreshing() {
		mDrawable.startAnimation();
	}

	@Override
	public void normal() {
		mDrawable.stopAnimation();
		mDrawable.setLevel(MoguRefreshDrawable.MIN_LEVEL);
	}

	@Override
	public void updateLevel(float level) {
		mDrawable.setLevel((int) (level * MoguRefreshDrawable.MAX_LEVEL));
	}
}
