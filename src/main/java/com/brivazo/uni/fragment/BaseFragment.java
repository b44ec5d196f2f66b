/*
 * Base for the app's fragments. onCreateView inflates one shell layout holding a body container, a
 * loading overlay, an empty view, an error view and a shadow view. onActivityCreated then calls
 * the initView and initData hooks in that order. Subclasses turn on event-bus registration by
 * overriding needOtto; registration happens in onCreate and unregistration in onDestroy. pageEvent
 * adds the user id, plus the level for identity 1, before passing the event to PageFragment.
 */
package com.brivazo.uni.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivazo.uni.R;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.widget.EmptyView;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.vegetaglass.PageFragment;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends PageFragment {

    protected View mViewContent;
    protected FrameLayout mLayoutBody;
    protected ImageView mLoadingView;
    protected RelativeLayout mLoadingLy;
    protected AnimationDrawable mLoadingDrawable;
    protected EmptyView mEmptyView;
    protected ErrorView mErrorView;
    protected View mShadowView;

    /**
     * Set in onDestroy and never cleared, so isNotSafe reports true for the rest of this
     * instance's life.
     */
    private boolean mDestroy = false;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {

        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // applied during inflation; the inflater and container passed in are not used.
        mViewContent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base, null);
        mLayoutBody = (FrameLayout)mViewContent.findViewById(R.id.layout_body);
        mLoadingView = (ImageView)mViewContent.findViewById(R.id.loading_view);
        mLoadingLy = (RelativeLayout)mViewContent.findViewById(R.id.loading_view_ly);
        // The cast requires the loading image's drawable to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        mLoadingDrawable = (AnimationDrawable) mLoadingView.getDrawable();

        mEmptyView = (EmptyView)mViewContent.findViewById(R.id.empty_view);
        mErrorView = (ErrorView)mViewContent.findViewById(R.id.error_view);

        mNoPageEvent = false;

        // Reload taps go to onReloaded, which does nothing unless a subclass overrides it.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                BaseFragment.this.onReloaded();
            }
        });

        mShadowView = mViewContent.findViewById(R.id.shadow_view);

        return mViewContent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks run only while attached, and initView runs first, so initData can rely on
        // views that initView set up.
        if (null != getActivity()) {
            initView();
            initData();
        }
    }

    /**
     * 重写此函数初始化View
     */
    public void initView() {
    }

    /**
     * 重写此函数初始化数据
     */
    public void initData() {
    }

    public void showProgress() {
        // The null check makes this a no-op before onCreateView has run. The overlay layout is
        // made clickable and focusable so it takes the touches that reach it while loading, and
        // hideProgress clears both flags.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingLy.setClickable(true);
            mLoadingLy.setFocusable(true);
            if (mLoadingDrawable != null) {
                mLoadingDrawable.start();
            }
        }
    }

    public void hideProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingLy.setClickable(false);
            mLoadingLy.setFocusable(false);
            if (mLoadingDrawable != null) {
                mLoadingDrawable.stop();
            }
        }
    }

    public void hideKeyboard() {
        if (getActivity() != null) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                // Hiding needs a window token from the focused view; when nothing has focus,
                // nothing is done, and any exception is swallowed.
                if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception e) {
            }
        }
    }

    public void showKeyboard() {
        if (getActivity() != null) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one. The 100 ms delay runs the show request after the current work
            // on that thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the fragment may have been detached during the delay
                    if (getActivity() == null) {
                        return;
                    }
                    final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        imm.showSoftInput(getActivity().getCurrentFocus(), 0);
                    } catch (Exception e) {
                    }
                }
            }, 100);


        }

    }

    public Bus getBus() {
        return UniApp.sApp.getBus();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // needOtto is checked again in onDestroy, so an override must return the same value each
        // time, or register and unregister calls will not pair up.
        if (needOtto()) {
            getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        mDestroy = true;
        if (needOtto()) {
            getBus().unregister(this);
        }
        super.onDestroy();
    }

    protected boolean needOtto(){
        return false;
    }

    /**
     * These four methods use the views without null checks, so they must only be called after
     * onCreateView. The empty and error views never show together, and each hide method hides
     * both.
     */
    public void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void setEmptyText(String text, String detail) {
        mEmptyView.setEmptyText(text, detail);
    }

    public void setErrorView(String text, String detail) {
        mErrorView.setErrorText(text, detail);
    }

    protected void onReloaded() {
    }

    /**
     * True when the fragment is detached, already destroyed, or its activity is finishing; use it
     * before touching views from delayed callbacks.
     */
    protected boolean isNotSafe() {
        final Activity activity = getActivity();
        return activity == null || mDestroy || activity.isFinishing();
    }

    @Override
    protected void pageEvent(String pageUrl, String referUrl, Map<String, Object> extras) {

        final UniUserManager mgr = UniUserManager.getInstance(getActivity());
        // A null map is replaced with a new one; a non-null map from the caller is changed in
        // place by the puts below.
        if (extras == null){
            extras = new HashMap<>();
        }

        extras.put("userId", mgr.getUserId());

        // Only when the manager reports identity 1 is the level read from the hot profile's user
        // and added.
        if(mgr.isTargetIdentity(1)){
            extras.put("darenLevel", ProfileManager.getInstance().getHotProfile().getResult().getUser().getDarenLevel());
        }

        super.pageEvent(pageUrl, referUrl, extras);
    }
}
