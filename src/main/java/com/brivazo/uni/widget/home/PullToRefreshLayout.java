/*
 * Wraps a HomeContainerLayout in the pull-to-refresh base class so the home page refreshes only
 * when pulled down from its top. The base builds the inner view through createRefreshableView, and
 * each constructor then calls init to style the indicator. During a pull, the base asks
 * isReadyForPullStart and isReadyForPullEnd whether a gesture may begin.
 */
package com.brivazo.uni.widget.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.R;

public class PullToRefreshLayout extends PullToRefreshBase<HomeContainerLayout> {

    private HomeContainerLayout mHomeContainerLayout;

    public PullToRefreshLayout(Context context) {
        super(context, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
        init();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshLayout(Context context, Mode mode) {
        super(context, mode, AnimationStyle.ROTATE);
        init();
    }

    public PullToRefreshLayout(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init();
    }

    @Override
    public AnimationStyle getAnimationStyle() {
        return AnimationStyle.SCALE;
    }

    @Override
    public LayOrientation getLayOritention() {
        return LayOrientation.LAYOUT_VERTICAL;
    }

    public void init() {
        setPullToRefreshOverScrollEnabled(false);
        // init must run after the base constructor, since getRefreshableView returns the view
        // built there.
        mHomeContainerLayout = getRefreshableView();
        Drawable loadingDrawable = getResources().getDrawable(R.drawable.ptr_indicator);
        getLoadingLayoutProxy().setLoadingDrawable(loadingDrawable);

        // Blanking all four labels leaves the loading drawable as the only indicator shown.
        getLoadingLayoutProxy().setLastUpdatedLabel("");
        getLoadingLayoutProxy().setRefreshingLabel("");
        getLoadingLayoutProxy().setPullLabel("");
        getLoadingLayoutProxy().setReleaseLabel("");
        setRefreshMinDuration(1000);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }


    @Override
    protected HomeContainerLayout createRefreshableView(Context context, AttributeSet attributeSet) {
        return new HomeContainerLayout(context, attributeSet);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Pulling from the end is never allowed, which matches the PULL_FROM_START mode used by
        // the default constructor.
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Whether a pull may start is delegated to the container's own isReadyForPullStart.
        HomeContainerLayout refreshableView = getRefreshableView();
        return refreshableView.isReadyForPullStart();
    }
}
