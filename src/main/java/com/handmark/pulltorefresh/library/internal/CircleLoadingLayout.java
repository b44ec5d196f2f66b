/*
 * Drives a pull-to-refresh header in the CIRCLE style with two visuals: a CircleRefreshDrawable in
 * the inherited header image that follows the pull, and an optional frame animation in the
 * rotate_icon view that is shown while refreshing. onPullImpl turns the layout scale into the
 * drawable's level. pullToRefreshImpl shows the header image again and hides the icon, and
 * refreshingImpl swaps the two and starts both animations. resetImpl hides the icon, stops the
 * frame animation at once and stops the circle animation 300 ms later.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.drawable.CircleRefreshDrawable;
import com.handmark.pulltorefresh.library.internal.drawable.MoguRefreshDrawable;

public class CircleLoadingLayout extends LoadingLayout {

	private ImageView mRotateIcon;
	private AnimationDrawable mAnimationDrawable;
	private CircleRefreshDrawable mRefreshDrawable;

	public CircleLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs,
							   PullToRefreshBase.LayOrientation layout) {
		super(context, mode, scrollDirection, attrs, layout, PullToRefreshBase.AnimationStyle.CIRCLE, false);

		mAnimationDrawable = null;

		mRefreshDrawable = new CircleRefreshDrawable(context);
		mHeaderImage.setImageDrawable(mRefreshDrawable);

        // Null when the inflated layout has no rotate_icon view, which is why every later use of
        // mRotateIcon is null-checked.
        mRotateIcon = (ImageView) findViewById(R.id.rotate_icon);

		mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.pull_to_refresh_animation);
		if (mRotateIcon != null) {
			mRotateIcon.setImageDrawable(mAnimationDrawable);
		}
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_rotate;
	}

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        // A drawable of any type other than MoguRefreshDrawable is replaced by this layout's
        // circle drawable, so the header keeps showing the circle.
        if (!(imageDrawable instanceof MoguRefreshDrawable)) {
            mHeaderImage.setImageDrawable(mRefreshDrawable);
        }
    }

	@Override
	protected void onPullImpl(float scaleOfLayout) {
        // Maps the scale straight onto the level range, e.g. 0.5 gives level 5000 and 1.2 gives
        // 12000; the drawable treats values above MAX_LEVEL as its zoom phase.
        mRefreshDrawable.setLevel((int) (CircleRefreshDrawable.MAX_LEVEL * scaleOfLayout));
	}

    @Override
    protected void onPullDistanceImpl(int pullDistance) {

    }

	@Override
	protected void pullToRefreshImpl() {
		if (mHeaderImage.getVisibility() == View.INVISIBLE) {
			mHeaderImage.setVisibility(View.VISIBLE);
		}
		
		if (mRotateIcon != null && mRotateIcon.getVisibility() == View.VISIBLE) {
			mRotateIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void refreshingImpl() {
		if (mHeaderImage.getVisibility() == View.VISIBLE) {
			mHeaderImage.setVisibility(View.INVISIBLE);
		}
		
		if (mRotateIcon != null && mRotateIcon.getVisibility() == View.INVISIBLE) {
			mRotateIcon.setVisibility(View.VISIBLE);
		}
		
		if (mAnimationDrawable != null) {
			mAnimationDrawable.start();
		}
        if (mRefreshDrawable != null) {
            mRefreshDrawable.startAnimation();
        }
	}

	
	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
		if (mRotateIcon != null && mRotateIcon.getVisibility() == View.VISIBLE) {
			mRotateIcon.setVisibility(View.INVISIBLE);
		}
		
		if (mAnimationDrawable != null) {
			mAnimationDrawable.stop();
		}

        // Until this runs, the circle drawable stays in its animating state and keeps redrawing
        // itself; the runnable then moves it to the state where it draws nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshDrawable != null) {
                    mRefreshDrawable.stopAnimation();
                }
            }
        }, 300);
    }

}
