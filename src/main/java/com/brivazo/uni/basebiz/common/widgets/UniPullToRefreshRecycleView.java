/*
 * Extends a recycler list with a pull-to-refresh header backed by UniLoadingAnim and passes the
 * header's shown height to it while the user pulls. Constructors without a loading layout create a
 * new UniLoadingAnim; init configures the header, keeps the layout as a UniLoadingAnim and caps
 * the pull height. setOnRefreshListener wraps the caller's listener so that every pull-down event
 * also resizes the header background.
 */
package com.brivazo.uni.basebiz.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ixronex.utils.ScreenTools;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uikit.listview.MGRecycleListView;
import com.garvebex.ILoadingLayout;
import com.garvebex.RefreshLayout;

public class UniPullToRefreshRecycleView extends MGRecycleListView {

    private RefreshLayout.OnRefreshListener listener;
    private UniLoadingAnim uniLoadingAnim;

    public UniPullToRefreshRecycleView(Context context) {
        this(context, null, new UniLoadingAnim(context));
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public UniPullToRefreshRecycleView(Context context, AttributeSet attr) {
        this(context, attr, new UniLoadingAnim(context));
    }

    public UniPullToRefreshRecycleView(Context context, ILoadingLayout mLoadingLayout) {
        super(context, mLoadingLayout);
        init(mLoadingLayout);
    }

    public UniPullToRefreshRecycleView(Context context, AttributeSet attrs, ILoadingLayout mLoadingLayout) {
        super(context, attrs, mLoadingLayout);
        init(mLoadingLayout);
    }

    public UniPullToRefreshRecycleView(Context context, int mLoadingHeaderType) {
        super(context, mLoadingHeaderType);
        init(mLoadingLayout);
    }

    private void init(ILoadingLayout iLoadingLayout) {
        configureLoadingHeaderView();
        // The passed layout must be a UniLoadingAnim; any other ILoadingLayout type throws
        // ClassCastException here.
        uniLoadingAnim = (UniLoadingAnim) iLoadingLayout;
        // Maximum pull is 61.8% of the screen height, truncated: 1920px gives 1186px.
        setmMaxPullHeight((int) (ScreenTools.instance().getScreenHeight() * 0.618));
    }

    @Override
    public void setOnRefreshListener(final RefreshLayout.OnRefreshListener listener) {
        // A null listener is ignored, so any wrapper registered earlier stays in place.
        if(listener != null) {
            this.listener = new RefreshLayout.OnRefreshListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onPullDown(float y) {
                    // The caller's callback runs first; then the header gets the height now shown,
                    // so its background follows the finger.
                    listener.onPullDown(y);
                    uniLoadingAnim.onHeightUpdated(getHeaderViewHeightShow());
                }

                @Override
                public void onRefresh() {
                    listener.onRefresh();
                }

                @Override
                public void onRefreshOver(Object obj) {
                    listener.onRefreshOver(obj);
                }
            };
            // The base class calls back into the wrapper, not into the caller's listener directly.
            super.setOnRefreshListener(this.listener);
        }
    }
}
