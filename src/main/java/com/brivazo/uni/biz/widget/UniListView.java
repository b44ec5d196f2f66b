/*
 * Pull-to-refresh ListView set up for list screens: every constructor runs init, which clears the
 * inner list's selector, fading edge and cache colour, adds a thin divider, installs the loading
 * drawable with blank labels and attaches a footer. The footer, inflated once and reused, holds a
 * progress bar; the show methods re-attach it when needed and toggle the bar, while hideMGFootView
 * detaches it. mHasFootView records whether the footer is attached, so these methods never add it
 * twice.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.brivazo.uni.basebiz.common.widgets.UniScaleLoadingLayout;
import com.brivazo.uni.biz.R;

@Deprecated
public class UniListView extends PullToRefreshListView{
    /**
     * True while mFootView is attached to the list; addMGFooterView sets it and removeMGFootView
     * clears it.
     */
    private boolean               mHasFootView = false;
    private View                  mFootView;
    private ProgressBar           mProgress;
    private Context               mCtx;

    public UniListView(Context context) {
        super(context, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
        mCtx = context;
        init();
    }

    public UniListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init();
    }

    public UniListView(Context context, AttributeSet attrs, boolean canPull) {
        super(context, attrs);
        mCtx = context;
        init();
    }

    @Override
    public LayOrientation getLayOritention(){
        return LayOrientation.LAYOUT_VERTICAL;
    }

    /**
     * The base constructors are given ROTATE, but this override reports SCALE.
     */
    @Override
    public AnimationStyle getAnimationStyle(){
        return AnimationStyle.SCALE;
    }

    public UniListView(Context context, Mode mode) {
        super(context, mode, AnimationStyle.ROTATE);
        mCtx = context;
        init();
    }

    /**
     * The base class's inner ListView, fetched in init; setAdapter, the divider and the footer
     * methods act on it directly.
     */
    private ListView refreshableView;

    public void setAdapter(BaseAdapter adapter) {
        this.refreshableView.setAdapter(adapter);
    }

    private void init() {
        setPullToRefreshOverScrollEnabled(false);
        refreshableView = getRefreshableView();
        refreshableView.setCacheColorHint(0x00000000);

        refreshableView.setFadingEdgeLength(0);
        // An empty BitmapDrawable selector draws nothing, so pressed rows show no highlight.
        refreshableView.setSelector(new BitmapDrawable());

        addMGFooterView();

        // init runs after the field initializers, so needDivider is still true here and every list
        // starts with the 1px divider; disableDivider removes it later.
        if(needDivider){
            refreshableView.setDivider(new ColorDrawable(getResources().getColor(R.color.u_biz_color_e5e5e5)));
            refreshableView.setDividerHeight(1);
        }
        Drawable loadingDrawable = getResources().getDrawable(
                R.drawable.u_base_biz_ptr_indicator);
        getLoadingLayoutProxy().setLoadingDrawable(
                loadingDrawable);
        // Every text label is blanked, so the loading layout gets no text from the proxy.
        getLoadingLayoutProxy().setLastUpdatedLabel("");
        getLoadingLayoutProxy().setRefreshingLabel("");
        getLoadingLayoutProxy().setPullLabel("");
        getLoadingLayoutProxy().setReleaseLabel("");

        setRefreshMinDuration(1000);
    }

    public void addMGFooterView() {
        if (!mHasFootView) {
            // Inflated only once and kept, so re-attaching after removeMGFootView reuses the same
            // view and progress bar.
            if (null == mFootView) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                mFootView = inflater.inflate(R.layout.u_biz_foot_layout, null);
                mProgress = (ProgressBar) mFootView
                        .findViewById(R.id.u_biz_foot_layout_progress);
            }
            mHasFootView = true;
            refreshableView.addFooterView(mFootView);
        }
    }

    public void showMGFootViewWhenNoMore() {
        if (!mHasFootView) {
            addMGFooterView();
        }

        // No-more state: footer visible with its progress bar gone.
        if (null != mFootView) {
            mFootView.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }

    public void showMGFootViewWhenNoMore(String footText) {
        if(!mHasFootView){
            addMGFooterView();
        }

        if(null != mFootView){
            mFootView.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }

    public void removeMGFootView() {
        // Without an adapter nothing is removed and mHasFootView stays true, so later show calls
        // do not add the footer again.
        if (null != mFootView && refreshableView.getAdapter() != null) {
            getRefreshableView().removeFooterView(mFootView);
            mHasFootView = false;
        }
    }

    public void showMGFootView(){
        if(!mHasFootView){
            addMGFooterView();
        }

        // Loading state: footer and progress bar both visible.
        if (null != mFootView) {
            mFootView.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    public void hideMGFootView() {
        if (mHasFootView) {
            removeMGFootView();
        }
    }

    public View getMGFootView() {
        return mFootView;
    }

    private boolean needDivider = true;

    /**
     * needDivider is read only in init, which has already run, so this call acts through
     * setDivider(null) alone.
     */
    public void disableDivider() {
        needDivider = false;
        refreshableView.setDivider(null);
    }

    /**
     * Replaces the library's loading layout with a vertical UniScaleLoadingLayout that starts out
     * invisible.
     */
    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout = new UniScaleLoadingLayout(context, mode,
                getPullToRefreshScrollDirection(), attrs, LayOrientation.LAYOUT_VERTICAL);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }
}
