/*
 * Serves as the base for pull-to-refresh containers that always pull from the top, lay out
 * vertically and use the scale animation style, with every text label cleared so that only a
 * drawable indicator shows. Each constructor runs init after the base constructor, and
 * createLoadingLayout supplies a hidden UniScaleLoadingLayout as the header. Subclasses provide
 * the refreshable view and decide when pulling can start; pulling from the end is never ready.
 */
package com.brivazo.uni.basebiz.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.R;

public abstract class UniPullToRefreshLayout<T extends View> extends PullToRefreshBase<T> {

    public UniPullToRefreshLayout(Context context) {
        // The one-argument form fixes the mode to PULL_FROM_START.
        super(context, Mode.PULL_FROM_START, AnimationStyle.SCALE);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        init();
    }

    public UniPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UniPullToRefreshLayout(Context context, Mode mode) {
        super(context, mode);
        init();
    }

    public UniPullToRefreshLayout(Context context, Mode mode, AnimationStyle animStyle) {
        // The animStyle argument is replaced by SCALE, which keeps it consistent with
        // getAnimationStyle.
        super(context, mode, AnimationStyle.SCALE);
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

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    private void init()
    {
        setPullToRefreshOverScrollEnabled(false);
        Drawable loadingDrawable = getResources().getDrawable(R.drawable.u_base_biz_ptr_indicator);
        getLoadingLayoutProxy().setLoadingDrawable(loadingDrawable);
        // Empty labels leave the indicator drawable as the only visible feedback.
        getLoadingLayoutProxy().setLastUpdatedLabel("");
        getLoadingLayoutProxy().setRefreshingLabel("");
        getLoadingLayoutProxy().setPullLabel("");
        getLoadingLayoutProxy().setReleaseLabel("");
        setRefreshMinDuration(1000);
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        // The header gets the fixed vertical layout orientation and the scroll direction from
        // getPullToRefreshScrollDirection, which is VERTICAL.
        LoadingLayout layout = new UniScaleLoadingLayout(context, mode,
                getPullToRefreshScrollDirection(), attrs, LayOrientation.LAYOUT_VERTICAL);
        // 需要隐藏 默认的LoadingLayout （仅显示自定义Drawable）
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Returning false turns off pulling from the end, in line with the PULL_FROM_START mode.
        return false;
    }

    @Override
    protected abstract boolean isReadyForPullStart();

    @Override
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

}
