/*
 * Wraps a HomeContainerLayout in the pull-to-refresh library so that it can be refreshed by
 * pulling down from its top. Every constructor calls init afterwards, which blanks all the loading
 * labels, sets the indicator drawable and sets the minimum refresh duration. Whether a pull may
 * start is decided by the container itself, and pulling from the end is never allowed.
 */
package com.brivazo.uni.biz.widget.hotlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.home.HomeContainerLayout;

public class HotListPullToRefresh extends PullToRefreshBase<HomeContainerLayout> {

    private HomeContainerLayout mHomeContainerLayout;

    public HotListPullToRefresh(Context context) {
        // With no mode given, pulling is only allowed from the start, using the ROTATE style.
        super(context, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
        init();
    }

    public HotListPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotListPullToRefresh(Context context, Mode mode) {
        super(context, mode, AnimationStyle.ROTATE);
        init();
    }

    public HotListPullToRefresh(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init();
    }

    /**
     * Always reports SCALE, whatever animation style was passed to a constructor.
     */
    @Override
    public AnimationStyle getAnimationStyle() {
        return AnimationStyle.SCALE;
    }

    @Override
    public LayOrientation getLayOritention() {
        return LayOrientation.LAYOUT_VERTICAL;
    }

    /**
     * All four labels are set to empty strings, so the loading layout shows only the drawable. The
     * refresh stays visible for at least 1000 before it can finish.
     */
    public void init() {
        setPullToRefreshOverScrollEnabled(false);
        mHomeContainerLayout = getRefreshableView();

        Drawable drawable = getResources().getDrawable(R.drawable.u_base_biz_ptr_indicator);
        getLoadingLayoutProxy().setLoadingDrawable(drawable);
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
        return new HomeContainerLayout(context, attributeSet, 1001);
    }

    /**
     * Always false, so a pull from the bottom never begins.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    /**
     * Delegates the decision to the container, so a pull begins only when its own
     * isReadyForPullStart check passes.
     */
    @Override
    protected boolean isReadyForPullStart() {
        HomeContainerLayout homeContainerLayout = getRefreshableView();
        return homeContainerLayout.isReadyForPullStart();
    }
}
