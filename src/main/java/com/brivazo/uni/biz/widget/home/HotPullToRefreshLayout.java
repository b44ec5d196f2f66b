/*
 * A pull-to-refresh wrapper whose scrollable content is a HomeContainerLayout created by
 * createRefreshableView. The decision of whether a pull from the start may begin is delegated to
 * that content view's own isReadyForPullStart.
 */
package com.brivazo.uni.biz.widget.home;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.common.widgets.UniPullToRefreshLayout;

public class HotPullToRefreshLayout extends UniPullToRefreshLayout<HomeContainerLayout> {
    private HomeContainerLayout mHomeContainerLayout;

    public HotPullToRefreshLayout(Context context) {
        super(context);
    }

    public HotPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotPullToRefreshLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public HotPullToRefreshLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected HomeContainerLayout createRefreshableView(Context context, AttributeSet
            attrs) {
        return new HomeContainerLayout(context, attrs, 1001);
    }

    @Override
    protected boolean isReadyForPullStart() {
        HomeContainerLayout refreshableView = getRefreshableView();
        return refreshableView.isReadyForPullStart();
    }
}
