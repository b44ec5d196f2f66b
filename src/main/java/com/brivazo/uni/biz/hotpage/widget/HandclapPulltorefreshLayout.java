/*
 * Pull-to-refresh layout whose refreshable content is a HandclapPulltoRefreshContainer. Whether a
 * pull may start is left to that container's scroll check.
 */
package com.brivazo.uni.biz.hotpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.common.widgets.UniPullToRefreshLayout;

/**
 * handclap pulltorefresh
 */
public class HandclapPulltorefreshLayout extends
        UniPullToRefreshLayout {
    private HandclapPulltoRefreshContainer mContainer;

    public HandclapPulltorefreshLayout(Context context) {
        super(context);
    }

    public HandclapPulltorefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandclapPulltorefreshLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attributeSet) {
        // The field has no initializer. If this runs from the superclass constructor, the
        // assignment survives once this class's own field setup runs.
        mContainer = new HandclapPulltoRefreshContainer(context, attributeSet);
        return mContainer;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Delegates to the container. For example, a page list scrolled down to position 5 returns
        // false and blocks the pull.
        return mContainer.isPullToRefreshReady();
    }

    public HandclapPulltoRefreshContainer getContainerView() {
        return mContainer;
    }

}
