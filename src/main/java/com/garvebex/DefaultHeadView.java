/*
 * Turns its image with the pull, one full turn per refresh distance, and while refreshing spins it
 * endlessly with a linear 600 ms rotation about its centre; normal stops the animation and resets
 * the angle.
 */
package com.garvebex;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The loading header with an icon that turns while refreshing.
 */
public class DefaultHeadView extends HeadViewBase {

	public DefaultHeadView(Context context) {
		this(context, R.drawable.rotate_icon);
	}

	public DefaultHeadView(Context context, int rid) {
		super(context);
		mImageView.setImageResource(rid);
	}

	@Override
	public void refreshing() {
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(600);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		mImageView.startAnimation(rotate);
	}

	@Override
	public void normal() {
		mImageView.clearAnimation();
		// clearAnimation leaves the pull-driven rotation property as it was, so it is reset to 0
		// as well.
		mImageView.setRotation(0);
	}

	@Override
	public void updateLevel(float level) {
		mImageView.setRotation(level * 360);
	}
}
