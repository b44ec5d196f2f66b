/*
 * Drives a pull-to-refresh header in the BRIVAZO style whose only visual is a MoguRefreshDrawable
 * held by the inherited header image. Pull progress is passed to the drawable as its level, and
 * refreshing starts its animation. Reset stops that animation 300 ms later, and the other state
 * hooks do nothing.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.drawable.CircleRefreshDrawable;
import com.handmark.pulltorefresh.library.internal.drawable.MoguRefreshDrawable;

public class MoguLoadingLayout extends LoadingLayout {

    private MoguRefreshDrawable mRefreshDrawable;

    public MoguLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs,
                               PullToRefreshBase.LayOrientation layout) {
        super(context, mode, scrollDirection, attrs, layout, PullToRefreshBase.AnimationStyle.BRIVAZO, false);

        mRefreshDrawable = new MoguRefreshDrawable(context);
        mHeaderImage.setImageDrawable(mRefreshDrawable);

    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        // Keeps the header on the Mogu drawable: a drawable of any other type that is set later is
        // replaced by mRefreshDrawable.
        if (!(imageDrawable instanceof MoguRefreshDrawable)) {
            mHeaderImage.setImageDrawable(mRefreshDrawable);
        }
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        Log.e(this.getClass().getName(), "scale of layout " + scaleOfLayout);
        // Scale times 10000, truncated, e.g. 0.25 gives level 2500.
        mRefreshDrawable.setLevel((int) (CircleRefreshDrawable.MAX_LEVEL * scaleOfLayout));
    }

    @Override
    protected void onPullDistanceImpl(int pullDistance) {

    }

    @Override
    protected void pullToRefreshImpl() {
    }

    @Override
    protected void refreshingImpl() {
        if (mRefreshDrawable != null) {
            mRefreshDrawable.startAnimation();
        }
    }


    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void resetImpl() {
        if (mRefreshDrawable != null) {
            // The stop is posted rather than run now, so the drawable keeps animating for 300 ms
            // after the reset starts.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshDrawable.stopAnimation();
                }
            }, 300);
        }
    }

}
