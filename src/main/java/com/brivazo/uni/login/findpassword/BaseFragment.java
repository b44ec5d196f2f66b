/*
 * Provides a shared page shell for the password-recovery fragments. onCreateView inflates one base
 * layout holding a title bar, a body area and a load area, wires the left title button, then
 * builds the empty/error overlay and the progress bar. onActivityCreated calls the initView and
 * initData hooks, which subclasses override, and only does so while an activity is attached.
 * Subclasses switch the overlay with showEmptyView or showError and respond to its taps through
 * reload and reloadEmpty. Every view field is assigned in onCreateView, so the helpers that touch
 * them only work after the view exists.
 */
package com.brivazo.uni.login.findpassword;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uikit.progressbar.IMGProgressBar;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.login.R;
import com.brivazo.vegetaglass.PageSuppotV4Fragment;
import com.squareup.otto.Bus;

public abstract class BaseFragment extends PageSuppotV4Fragment {
    protected TextView mBtnLeft;
    protected TextView mBtnRight;
    protected TextView mBtnMiddleRight;
    protected TextView mTvTitle;
    protected FrameLayout mLayoutBody;
    /**
     * Found under R.id.layout_empty, this is the container that initErrorView fills with the
     * empty/error overlay.
     */
    protected FrameLayout mLayoutLoad;
    /**
     * Root of the overlay that holds both mEmptyView and mErrorView; its own visibility decides
     * whether either panel can be seen.
     */
    protected View mTipView;
    protected View mViewContent;
    protected View mShadowView;
    protected ErrorView mErrorView;
    protected EmptyView mEmptyView;
    protected RelativeLayout mTitleBar = null;
    protected IMGProgressBar mLoadView;

    public abstract String getDescription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent and returned below, so the framework attaches it; it
        // must be stored before initProgressBar, whose findViewById searches mViewContent.
        mViewContent = LayoutInflater.from(getActivity()).inflate(R.layout.u_login_forget_password_fragment_base, null);
        mTitleBar = (RelativeLayout) mViewContent.findViewById(R.id.base_layout_title);
        mBtnLeft = (TextView) mViewContent.findViewById(R.id.btn_left);
        mBtnRight= (TextView) mViewContent.findViewById(R.id.btn_right);
        mBtnMiddleRight = (TextView) mViewContent.findViewById(R.id.btn_middle_right);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this step.
                getActivity().finish();
            }
        });
        mTvTitle = (TextView) mViewContent.findViewById(R.id.tv_title);
        mLayoutBody = (FrameLayout) mViewContent.findViewById(R.id.layout_body);
        mLayoutLoad = (FrameLayout) mViewContent.findViewById(R.id.layout_empty);
        mShadowView = mViewContent.findViewById(R.id.shadow_view);
        // Must run after mLayoutLoad is looked up, because addErrorView adds the overlay into it.
        initErrorView();
        initProgressBar();
        return mViewContent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips the hooks when the fragment has no activity, so subclasses can rely on
        // getActivity() being non-null inside them.
        if (null != getActivity()) {
            initView();
            initData();
        }
    }

    public void initView() {}

    public void initData() {}

    protected void setMGTitle(int resId) {
        if (null != mTvTitle) {
            mTvTitle.setText(getString(resId));
        }
    }

    protected void setMGTitle(String title) {
        // A null or empty title is ignored and the previous text stays.
        if (null != mTvTitle && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    /** 隐藏标题栏*/
    protected void hideTitleLy() {
        mTitleBar.setVisibility(View.GONE);
    }

    private void initProgressBar() {
        // The progress bar lives in the base layout and is hidden at once, so pages start without
        // a spinner.
        mLoadView = (IMGProgressBar) findViewById(R.id.u_base_xd_loading_view);
        hideProgress();
    }

    protected void showProgress() {
        if (null != mLoadView) {
            mLoadView.showProgress();
        }
    }

    protected void hideProgress() {
        if (null != mLoadView) {
            mLoadView.hideProgress();
        }
    }

    private void initErrorView() {
        mTipView = LayoutInflater.from(getActivity())
                .inflate(R.layout.u_login_forget_password_base_empty_view, null);
        // The overlay starts hidden until showEmptyView or showError is called.
        mTipView.setVisibility(View.GONE);
        mEmptyView = (EmptyView)mTipView.findViewById(R.id.empty_lay);
        mErrorView = (ErrorView)mTipView.findViewById(R.id.error_lay);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadEmpty();
            }
        });
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reload();
            }
        });
        // Fills the load area with the overlay in both directions.
        addErrorView();
    }
    protected void addErrorView() {
        mLayoutLoad.addView(mTipView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    protected void reload(){}
    protected void reloadEmpty(){}
    /**
     * Both panels share one container, so each show method sets one child visible and the other
     * gone before revealing the container; only one panel is seen at a time.
     */
    protected void showEmptyView() {
        if (null != mTipView) {
            mEmptyView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the whole container, so it also hides an error panel shown by showError; hideError
     * behaves the same way.
     */
    protected void hideEmptyView() {
        if (null != mTipView) {
            mTipView.setVisibility(View.GONE);
        }
    }

    protected void showError() {
        if (null != mTipView) {
            mErrorView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideError() {
        if (null != mTipView) {
            mTipView.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {
        if (null != getActivity()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus, and the resulting
            // NullPointerException is swallowed here so the call simply does nothing.
            try{
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }catch (Exception e){
            }
        }
    }

    public void showKeyboard() {
        if (null != getActivity()) {
            // The Handler posts to the calling thread's looper; the 100 ms delay gives the focused
            // view time to settle before the keyboard is requested.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached during the delay, so the activity is
                    // checked again.
                    if (getActivity() == null) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    try{
                        imm.showSoftInput(getActivity().getCurrentFocus(), 0);
                    }catch (Exception e){
                    }
                }
            }, 100);
        }
    }

    public Bus getBus() {
        return BusUtil.getBus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the inherited page URLs under "referuri" and "currenturi" before the superclass
        // writes its own state.
        outState.putString("referuri", mReferUrl);
        outState.putString("currenturi", mPageUrl);
        super.onSaveInstanceState(outState);
    }

    public void setNoPageEvent(boolean isNoPageEvent) {
        mNoPageEvent = isNoPageEvent;
    }

    /** 立即寻找view */
    protected <T extends View> T findViewById(int id, View parent) {
        // Unchecked cast: a wrong type parameter fails with ClassCastException where the caller
        // assigns the result.
        return (T) parent.findViewById(id);
    }
    /** 立即寻找view */
    protected <T extends View> T findViewById(int id) {
        // Searches only the base layout, so it returns nothing useful before onCreateView has set
        // mViewContent.
        return findViewById(id, mViewContent);
    }
}
