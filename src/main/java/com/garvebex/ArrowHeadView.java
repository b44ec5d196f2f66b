/*
 * Shows either a CircleRefreshDrawable that follows the pull and spins while refreshing, or, with
 * the resource constructor, a fixed image turned by the pull. mDrawable stays null in that second
 * case, and each callback checks it to pick the branch.
 */
package com.garvebex;

import android.content.Context;

import com.handmark.pulltorefresh.library.internal.drawable.CircleRefreshDrawable;

/**
 * The ring loading header; the given image replaces the ring when set.
 */
public class ArrowHeadView extends HeadViewBase {
	private CircleRefreshDrawable mDrawable;

	public ArrowHeadView(Context context) {
		super(context);
		mDrawable = new CircleRefreshDrawable(context);
		mImageView.setImageDrawable(mDrawable);
	}

	public ArrowHeadView(Context context, int rid) {
		super(context);
		mImageView.setImageResource(rid);
	}

	@Override
	public void refreshing() {
		if (mDrawable != null) {
			mDrawable.startAnimation();
		}
	}

	@Override
	public void normal() {
		if (mDrawable != null) {
			mDrawable.stopAnimation();
			mDrawable.setLevel(CircleRefreshDrawable.MIN_LEVEL);
		}
		mImageView.setRotation(0);
	}

	@Override
	public void updateLevel(float level) {
		if (mDrawable != null) {
			mDrawable.setLevel((int) (level * CircleRefreshDrawable.MAX_LEVEL));
		} else {
			// Capped at level 1, so pulling past the refresh distance leaves the image at 180
			// degrees.
			mImageView.setRotation(Math.min(level, 1f) * 180);
		}
	}
}
