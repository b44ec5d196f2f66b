/*
 * Base activity for the forget-password screens. onCreate sets a shared skeleton layout, inflates
 * a default title bar into the title container, looks up the body frame and the overlay frame,
 * builds the empty/error overlay and the progress bar, and makes the title's left button finish
 * the activity. Subclasses put content in the body and switch between body and overlay through the
 * show/hide helpers; taps on the overlay call the reload hooks, which do nothing unless
 * overridden. Event subscribers register and unregister through the bus from BusUtil, and the
 * keyboard helpers wrap InputMethodManager.
 */
package com.brivazo.uni.login.findpassword;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellano.activity.MGBaseFragmentAct;
import com.brivazo.uikit.progressbar.IMGProgressBar;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.login.R;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Bus;

public class LSBaseAct extends MGBaseFragmentAct{

    /**
     * base content layout *
     */
    protected RelativeLayout mSwipeLy;
    /**
     * Container the default title is inflated into; setTitleLy replaces its children and
     * hideTitleLy hides it.
     */
    protected RelativeLayout mTitleLy;
    /**
     * Frame for subclass content; it is hidden whenever the empty or error overlay is shown and
     * shown again by the hide helpers.
     */
    protected FrameLayout mBodyLayout;
    /**
     * tip info *
     */
    protected FrameLayout mLayoutLoad;
    /**
     * Both widgets come from inside mTipView and stay null if initErrorView throws before reaching
     * them.
     */
    protected com.brivazo.uni.basebiz.common.widgets.ErrorView mErrorView;
    protected com.brivazo.uni.basebiz.common.widgets.EmptyView mEmptyView;
    /**
     * One overlay holding both the empty and the error widget; its visibility, set opposite to
     * mBodyLayout, decides which of the two areas the user sees.
     */
    protected View mTipView;

    /**
     * base title layout*
     */
    protected TextView mTitleTv;
    protected TextView mLeftBtn;
    protected Button mRightBtn;
    protected ImageButton mRightImageBtn;
    protected View mToImBtn;

    /**
     * Looked up in the base layout; showProgress and hideProgress check it for null, so a layout
     * without this id makes both calls do nothing.
     */
    protected IMGProgressBar mLoadView;

    protected View mShadowView;

    /**
     * Each call asks BusUtil for the bus; registerEvent and unRegisterEvent both go through here.
     */
    public Bus getBus() {
        return BusUtil.getBus();
    }

    public UniUserManager getUserManager() {
        return UniUserManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the lookups below, since every id they search for lives in this layout.
        setContentView(R.layout.u_login_forget_password_base_act);

        mSwipeLy = (RelativeLayout) findViewById(R.id.base_swipe);
        mTitleLy = (RelativeLayout) findViewById(R.id.base_layout_title);
        // With attachToRoot true the title is added to mTitleLy and the returned view is mTitleLy
        // itself, so the title widgets are searched from the container.
        View titleView = LayoutInflater.from(this).inflate(R.layout.u_login_forget_password_xd_base_title, mTitleLy, true);
        mTitleTv = (TextView)titleView.findViewById(R.id.middle_text);
        mLeftBtn = (TextView)titleView.findViewById(R.id.left_btn);
        mRightBtn = (Button)titleView.findViewById(R.id.right_btn);
        mRightImageBtn = (ImageButton)titleView.findViewById(R.id.right_image_btn);
        mToImBtn = titleView.findViewById(R.id.duoduo_btn);
        mBodyLayout = (FrameLayout)findViewById(R.id.layout_body);
        mLayoutLoad = (FrameLayout) findViewById(R.id.layout_empty);
        mShadowView = findViewById(R.id.shadow_view);

        // Order matters: initErrorView adds the overlay to mLayoutLoad, so it must run after that
        // frame is looked up above, or it would hit a null frame.
        initErrorView();
        initProgressBar();

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initProgressBar() {
        mLoadView = (IMGProgressBar) findViewById(R.id.u_base_biz_loading_view);
        // Starts hidden so the indicator appears only after an explicit showProgress.
        hideProgress();
    }

    protected boolean needProgressBar() {
        return false;
    }

    @Override
    public void showProgress() {
        if (mLoadView != null)
            mLoadView.showProgress();
    }

    @Override
    public void hideProgress() {
        if (mLoadView != null)
            mLoadView.hideProgress();
    }

    private void initErrorView() {
        try {
            // Inflated with no parent, so addErrorView attaches it afterwards with explicit
            // match-parent params.
            mTipView = LayoutInflater.from(this).inflate(R.layout.u_login_forget_password_base_empty_view, null);
            // Starts GONE so the body stays visible until showEmptyView or showError is called.
            mTipView.setVisibility(View.GONE);
            mEmptyView = (com.brivazo.uni.basebiz.common.widgets.EmptyView) mTipView.findViewById(R.id.empty_lay);
            mErrorView = (com.brivazo.uni.basebiz.common.widgets.ErrorView) mTipView.findViewById(R.id.error_lay);

            // A tap anywhere on the empty widget calls reloadEmpty; the error widget uses its own
            // reload callback, which calls reload.
            mEmptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reloadEmpty();
                }
            });
            mErrorView.setOnReloadListener(new com.brivazo.uni.basebiz.common.widgets.ErrorView.OnReloadListener() {

                @Override
                public void onReload() {
                    reload();
                }
            });
            addErrorView();
        } catch (Exception e) {
        }
    }

    /**
     * Subclasses may override this to place the overlay elsewhere; the base version stretches it
     * over the whole loading frame.
     */
    protected void addErrorView() {
        mLayoutLoad.addView(mTipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called from the error widget's reload callback; does nothing unless a subclass overrides it.
     */
    protected void reload() {
    }

    protected void reloadEmpty() {
    }

    /**
     * Does nothing if the empty widget was never set up.
     */
    protected void setEmptyData(String title, String desc) {
        if (mEmptyView != null) {
            mEmptyView.setEmptyText(title, desc);
        }
    }

    /**
     * Checks only mTipView, then hides the body and shows the overlay with just the empty widget
     * visible.
     */
    protected void showEmptyView() {
        if (mTipView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mTipView.setVisibility(View.VISIBLE);
            mBodyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does the same as hideError: hides the whole overlay, whichever widget is showing, and brings
     * the body back.
     */
    protected void hideEmptyView() {
        if (mTipView != null) {
            mBodyLayout.setVisibility(View.VISIBLE);
            mTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as showEmptyView but with the error widget visible instead of the empty one.
     */
    protected void showError() {
        if (mTipView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mTipView.setVisibility(View.VISIBLE);
            mBodyLayout.setVisibility(View.GONE);
        }
    }

    protected void hideError() {
        if (mTipView != null) {
            mBodyLayout.setVisibility(View.VISIBLE);
            mTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean needMGEvent() {
        return super.needMGEvent();
    }

    protected int getBodyId() {
        return R.id.layout_body;
    }

    protected int getTitleId() {
        return R.id.base_layout_title;
    }

    /**
     * Replaces the default title; mTitleTv and the button fields set in onCreate keep pointing at
     * the removed views.
     */
    protected void setTitleLy(View titleView) {
        if (titleView != null) {
            mTitleLy.removeAllViews();
            mTitleLy.addView(titleView);
        }
    }

    protected void hideTitleLy() {
        if (mTitleLy != null) {
            mTitleLy.setVisibility(View.GONE);
        }
    }

    /**
     * The string version also forces black text, while the resource version below leaves the
     * colour unchanged; both check mTitleLy, not mTitleTv.
     */
    public void setMGTitle(String s) {
        if (mTitleLy != null) {
            mTitleTv.setTextColor(Color.BLACK);
            mTitleTv.setText(s);
        }
    }

    protected void setMGTitle(int res) {
        if (mTitleLy != null) {
            mTitleTv.setText(res);
        }
    }

    protected void showRefreshBtn() {
    }

    @Override
    public void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus; the exception this causes is
        // caught, so the call then does nothing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void showKeyboard() {
        // The request runs 100 ms later on a Handler bound to the calling thread's Looper, so this
        // must be called from a thread that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                try {
                    imm.showSoftInput(getCurrentFocus(), 0);
                } catch (Exception e) {
                }
            }
        }, 100);
    }

    public Button getRightBtn() {
        return mRightBtn;
    }

    @Override
    public void registerEvent(Object obj) {
        getBus().register(obj);
    }

    @Override
    public void unRegisterEvent(Object obj) {
        getBus().unregister(obj);
    }

    @Override
    public void onBackPressed() {
        // An IllegalStateException from the superclass's back handling is caught, and that back
        // press is then ignored.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result, not inside this method.
     */
    @SuppressWarnings({"unused", "unchecked"})
    protected <T extends View> T findViewByIdExtend(int viewId, View viewInsideParent) {
        return (T) viewInsideParent.findViewById(viewId);
    }

    @SuppressWarnings({"unused"})
    protected <T extends View> T findViewByIdExtend(int viewId) {
        return findViewByIdExtend(viewId, mSwipeLy);
    }
}
