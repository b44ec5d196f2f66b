/*
 * A pull-to-refresh list with a load-more footer and an empty-state view. init configures the
 * inner ListView, attaches the footer, applies the divider, inflates the default empty layout,
 * sets the pull indicator and adds an image-loading scroll listener. The footer is inflated once
 * and reused. The show methods re-attach it when mHasFootView is false, then switch which footer
 * children are visible: loading text with progress, no-more layout, custom end view, plain text,
 * or icon with text. The empty view is attached through setEmptyView at most once per isEmpty
 * cycle, and hideEmptyView resets that cycle.
 */
package com.brivazo.uikit.listview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uikit.listview.listener.LockLoadImageListListener;

@Deprecated
public class MGListView extends PullToRefreshListView {


    /**
     * Set by setEmptyview and cleared by setNoCustomerView; when true, the show methods hide the
     * default empty text.
     */
    private boolean isEmptyViewEnable;
    private TextView mEmptyText;
    private View mEmptyView;
    private View mFootView;
    private LinearLayout mFootNoMoreLy;
    private TextView mFootText;
    private TextView mFootNoMoreText;
    private ProgressBar mProgress;
    /**
     * Footer loading label, read once in init from the refresh label resource and reused by
     * showMGFootView.
     */
    private String nowLoading;
    private ListView refreshableView;
    private TextView mFootNoMoreIcon;
    /**
     * Tracks whether mFootView is currently attached to the ListView, so the footer is not added
     * twice.
     */
    private boolean mHasFootView = false;
    private float downX;
    private float downY;
    /**
     * True once mEmptyView has been passed to setEmptyView, so repeated show calls do not attach
     * it again.
     */
    private boolean isEmpty;
    private boolean needDivider = true;
    private Context mCtx;
    /**
     * Optional caller view added inside the footer; shown only in the no-more state.
     */
    private View mFootEndView;
    
    private boolean mIsLoading;

	public MGListView(Context context) {
        super(context, Mode.PULL_FROM_START, AnimationStyle.CIRCLE);
        if (Boolean.FALSE) {
            try {
                // Here use this preverify method to break preverification
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {

            }
        }

        this.mCtx = context;
        init();
    }

    public MGListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        init();
    }

    public MGListView(Context context, AttributeSet attrs, boolean needHeader) {
        super(context, attrs);
        this.mCtx = context;
        init();
    }

    public MGListView(Context context, Mode mode) {
        super(context, mode, AnimationStyle.BRIVAZO);
        this.mCtx = context;
        init();
    }

    @Override
    public LayOrientation getLayOritention() {
        return LayOrientation.LAYOUT_HORIZONTAL;
    }

    @Override
    public AnimationStyle getAnimationStyle() {
        return super.getAnimationStyle();
    }

    public void setAdapter(BaseAdapter adapter) {

        // Sets the adapter on the inner ListView. init has already attached the footer before any
        // adapter arrives.
        refreshableView.setAdapter(adapter);
    }

    private void init() {

        nowLoading = getResources().getString(R.string.pull_to_refresh_refreshing_label);
        setPullToRefreshOverScrollEnabled(false);

        /**
         * init list view
         */
        refreshableView = getRefreshableView();
        // A cache color hint of 0 is transparent, so scrolling does not paint a solid background
        // behind the rows.
        refreshableView.setCacheColorHint(0);
        refreshableView.setFadingEdgeLength(0);
        // An empty BitmapDrawable as the selector removes the default press highlight on rows.
        refreshableView.setSelector(new BitmapDrawable());
        addMGFooterView();


        // The field initializer runs before the constructor body, so needDivider is always true
        // here; only disableDivider removes the divider later.
        if (needDivider) {
            refreshableView.setDivider(new ColorDrawable(getResources().getColor(R.color.item_divider_color)));
            // The divider height is in pixels, so the divider is one physical pixel tall at any
            // density.
            refreshableView.setDividerHeight(1);
        }

        /**
         * init emptyview
         */
        mEmptyView = inflate(getContext(), R.layout.empty_ly, null);
        // mEmptyText stays bound to this inflated layout even if setEmptyview later replaces
        // mEmptyView.
        mEmptyText = (TextView) mEmptyView.findViewById(R.id.text);

        /*
         * init head icon
         */
        initPullIcon();

        /**
         * lockimageloader
         */
        this.setOnSrocllPreListener(new LockLoadImageListListener(mCtx));
    }

    protected void initPullIcon() {
        Drawable drawable = this.getResources().getDrawable(R.drawable.triangle_indicator);
        // Converts 23dp to pixels; at density 2.0 this gives 46.
        int heightDrawable = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23,
                this.getResources().getDisplayMetrics());
        // Left and right are both 0 and top and bottom both equal heightDrawable, so the bounds
        // have zero size and sit heightDrawable pixels down, e.g. (0, 46, 0, 46).
        drawable.setBounds(new Rect(0, heightDrawable, 0, heightDrawable));

        this.getLoadingLayoutProxy().setLoadingDrawable(drawable);
    }

    public void addMGFooterView() {
        // Inflates and looks up the footer children only on first use; later calls re-attach the
        // same view after removeMGFootView.
        if (!mHasFootView) {
            if (mFootView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                mFootView = inflater.inflate(R.layout.ptr_list_foot_layout, null);
                mFootText = (TextView) mFootView.findViewById(R.id.foot_layout_text);
                mFootNoMoreText = (TextView) mFootView.findViewById(R.id.foot_layout_no_more_text);
                mFootNoMoreLy = (LinearLayout) mFootView.findViewById(R.id.foot_layout_no_more_ly);
                mProgress = (ProgressBar) mFootView.findViewById(R.id.foot_layout_progress);
                mFootNoMoreIcon = (TextView) mFootView.findViewById(R.id.foot_layout_no_more_icon);

            }
            mHasFootView = true;
            refreshableView.addFooterView(mFootView);
        }
    }

    public void showMGFootViewWhenNoMore() {
        if (!mHasFootView) {
            addMGFooterView();
        }
        if (mFootView != null) {
            mFootView.setVisibility(View.VISIBLE);

            // A custom end view takes the place of the default no-more layout; without one, the
            // default layout is shown.
            if (mFootEndView != null) {
                mFootNoMoreLy.setVisibility(View.GONE);
                mFootEndView.setVisibility(View.VISIBLE);
            } else {
                mFootNoMoreLy.setVisibility(View.VISIBLE);
            }

            mFootText.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);

        }
    }

    /**
     * Shows only the plain no-more text. The icon text and any custom end view keep whatever
     * visibility they had.
     */
    public void showMGFootViewWhenNoMore(String footText) {

        if (!mHasFootView) {
            addMGFooterView();
        }

        if (mFootView != null) {
            mFootView.setVisibility(View.VISIBLE);
            mFootNoMoreText.setText(footText);
            mFootNoMoreText.setVisibility(View.VISIBLE);
            mFootNoMoreLy.setVisibility(View.GONE);

            mFootText.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);

        }
    }

    public void showMGFootIconAndTxWhenNoMore(Drawable drawable, String footText) {
        if (!mHasFootView) {
            addMGFooterView();
        }
        if (mFootView != null) {
            mFootView.setVisibility(View.VISIBLE);
            mFootNoMoreIcon.setText(footText);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first. A null drawable throws here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFootNoMoreIcon.setCompoundDrawables(drawable, null, null, null);
            mFootNoMoreIcon.setVisibility(View.VISIBLE);

            mFootNoMoreText.setVisibility(View.GONE);
            mFootNoMoreLy.setVisibility(View.GONE);
            mFootText.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The end view is installed hidden first, then the no-more state makes it visible.
     */
    public void showMGCustomViewWhenNoMore(View view) {

        setMGFooterEndView(view);

        showMGFootViewWhenNoMore();
    }

    public void setMGFooterEndView(View view) {
        if (!mHasFootView) {
            addMGFooterView();
        }
        // Because addMGFooterView always inflates, mFootView is non-null here; only a null view
        // returns early.
        if (view == null || mFootView == null) {
            return;
        }

        mFootView.setVisibility(View.VISIBLE);

        if (mFootView != null &&
                mFootView instanceof ViewGroup) {

            // The previous end view is removed only if it is still a child of the footer, so the
            // footer holds at most one end view.
            if (mFootEndView != null && mFootEndView.getParent() == mFootView) {
                ((ViewGroup) mFootView).removeView(mFootEndView);
            }

            ((ViewGroup) mFootView).addView(view);

            mFootEndView = view;

            // Added hidden; only showMGFootViewWhenNoMore makes it visible, and showMGFootView
            // hides it again.
            mFootEndView.setVisibility(GONE);
        }
    }

    public void removeMGFootView() {
        // With no adapter set, nothing is removed and mHasFootView stays true, so later show calls
        // will not re-add the footer.
        if (mFootView != null && refreshableView.getAdapter() != null) {
            this.getRefreshableView().removeFooterView(mFootView);
            mHasFootView = false;
        }
    }

    /**
     * Loading state: the label and progress are shown, and every no-more element, including the
     * custom end view, is hidden.
     */
    public void showMGFootView() {

        if (!mHasFootView) {
            addMGFooterView();
        }

        if (mFootView != null) {
            mFootView.setVisibility(View.VISIBLE);
            mFootText.setText(nowLoading);
            mFootText.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.VISIBLE);

            mFootNoMoreText.setVisibility(View.GONE);
            mFootNoMoreIcon.setVisibility(View.GONE);
            mFootNoMoreLy.setVisibility(View.GONE);


            if (mFootEndView != null) {
                mFootEndView.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides by detaching the footer, so a later show call re-attaches it at the end of the footer
     * list.
     */
    public void hideMGFootView() {
        if (mHasFootView) {
            removeMGFootView();
        }
    }

    /**
     * Each call adds another untracked 10dp spacer footer; removeMGFootView does not remove these
     * spacers.
     */
    public void addEmptyFootView() {
        if (refreshableView != null && mCtx != null) {
            View view = new View(mCtx);
            view.setBackgroundDrawable(new BitmapDrawable());
            AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, getResources().getDisplayMetrics()));
            view.setLayoutParams(lParams);
            refreshableView.addFooterView(view);
        }
    }

    public View getMGFootView() {

        return mFootView;
    }

    /**
     * Only hides the view. Clearing isEmpty makes the next show call pass the view to setEmptyView
     * again.
     */
    public void hideEmptyView() {
        mEmptyView.setVisibility(GONE);
        isEmpty = false;
    }

    public void setEmptyIcon(Drawable drawable) {
        if (mEmptyView != null && drawable != null) {
            // The drawable is drawn with its existing bounds, so the caller must set them
            // beforehand or it will not appear.
            mEmptyText.setCompoundDrawables(null, drawable, null, null);
        }
    }

    public void setEmptyIcon(int iconID) {
        if (mEmptyView != null && iconID >= 0) {
            mEmptyText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(iconID), null, null);
        }
    }

    public void setEmptyText(String text) {
        if (mEmptyView != null && text != null) {
            mEmptyText.setText(text);
        }
    }

    public void setEmptyText(int textID) {
        if (mEmptyView != null && textID >= 0) {
            mEmptyText.setText(textID);
        }
    }

    /**
     * Each showEmptyView overload toggles and fills mEmptyText, which belongs to the layout
     * inflated in init, not to a custom empty view.
     */
    public void showEmptyView(int rid) {
        if(isEmptyViewEnable){
            mEmptyText.setVisibility(GONE);
        }else{
            mEmptyText.setVisibility(VISIBLE);
        }
        mEmptyText.setText(rid);
        if (!isEmpty) {
            setEmptyView(mEmptyView);
            isEmpty = true;
        }
    }

    public void showEmptyView(String text) {

        if(isEmptyViewEnable){
            mEmptyText.setVisibility(GONE);
        }else{
            mEmptyText.setVisibility(VISIBLE);
        }
        mEmptyText.setText(text);

        if (!isEmpty) {

            setEmptyView(mEmptyView);
            isEmpty = true;
        }

    }

    public void showEmptyView() {

        if(isEmptyViewEnable){
            mEmptyText.setVisibility(GONE);
        }else{
            mEmptyText.setVisibility(VISIBLE);
        }

        // The default message is used only when no text has been set yet, so earlier setEmptyText
        // calls are kept.
        if (TextUtils.isEmpty(mEmptyText.getText())) {
            mEmptyText.setText(R.string.empty_otherall);
        }
        if (!isEmpty) {

            setEmptyView(mEmptyView);
            isEmpty = true;
        }

    }


    /**
     * Only stores the view. If isEmpty is already true, the new view is not attached until
     * hideEmptyView and a show call run.
     */
    public void setEmptyview(View newEmptyVie) {
        isEmptyViewEnable = true;
        mEmptyView = newEmptyVie;
    }

    public void setMGEmptyView(View newEmptyVie) {
        this.setEmptyview(newEmptyVie);

    }

    public void setNoCustomerView() {

        isEmptyViewEnable = false;
    }



    public boolean isEmpty(){
        return isEmpty;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void disableDivider(){
        needDivider = false;
        // Also clears needDivider, although init has already read it by the time this can be
        // called.
        refreshableView.setDivider(null);
    }

    /**
     * set refresh head bg drawable
     * @param bgIconUrl
     */
    @Override
    public void setHeaderBgImage(String bgIconUrl, int width, int height) {
        this.getLoadingLayoutProxy().setHeaderBgImage(bgIconUrl,width,height);
    }

    public void setHeaderBgColor(int color,int top, int paddingBottom){
        this.getLoadingLayoutProxy().setHeaderBgColor(color,top,paddingBottom);
    }

    public void scrollToTop() {
        // Offsets the current scroll by the header size, e.g. scrollY -40 with header 120 gives
        // 80. The header is placed there before the list jumps to row 0 and animates back to 0.
        int scrollToY = getScrollY() + getHeaderSize();

        // Disable loading layout visibility changes
        disableLoadingLayoutVisibilityChanges();

        // Make sure the View is in the same place
        setHeaderScroll(scrollToY);

        // Scroll to the top of the ListView
        getRefreshableView().setSelection(0);

        // And smoothly scroll to the correct place
        smoothScrollTo(0);
    }
}
