/*
 * Builds a shared screen frame: a title bar with a left back image, a centered title and a right
 * text button, sitting above a body frame that subclasses fill with their own layout. onCreate
 * fixes the order of work. It inflates the frame, applies theme attributes, reads the intent and
 * restores saved state, then lets subclasses style the title bar, fills and wires the body, starts
 * server requests, registers on the event bus if asked, and finally logs a page event. Subclasses
 * plug in by overriding the empty or abstract hooks. mwpRequest hands its subscriptions to
 * addSubscription, and the bus registration made in onCreate is undone in onDestroy.
 */
package com.brivazo.mgjpfbasesdk.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfcommon.PFBaseAct;
import com.brivazo.mgjpfcommon.api.MWPInfo;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.utils.DebugUtils;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

/**
 * 包含通用的标题栏的Activity基类
 *
 * 如果要修改标题栏样式，可覆写customizeLeftTitleBtn/customizeMGTitle/customizeRightTitleBtn方法。
 */
public abstract class FundBaseAct extends PFBaseAct {
    protected TextView mTitle;
    protected ImageView mLeftTitleBtn;
    protected TextView mRightTitleBtn;
    protected FrameLayout mLayoutBody;
    /**
     * Set by startReceiveCaptcha and cleared by stopReceiveCaptcha; subclasses read it through
     * isWaitingForCaptchaEvent to decide whether an incoming captcha should be used.
     */
    private boolean mIsWaitingForCaptcha = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(getClass().getSimpleName() + ".onCreate() called!");

        // The view lookups below only work once this frame layout is set; the subclass body is
        // inflated into base_layout_body later, in fillContent.
        setContentView(R.layout.mgjpf_fund_base_act);
        mLeftTitleBtn = (ImageView) findViewById(R.id.title_left_btn);
        mLeftTitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftTitleBtnClicked();
            }
        });
        mTitle = (TextView) findViewById(R.id.title_center_title);
        mRightTitleBtn = (TextView) findViewById(R.id.title_right_btn);
        mLayoutBody = (FrameLayout) findViewById(R.id.base_layout_body);

        // Runs before the customize hooks, so a subclass override can still replace the
        // theme-derived background, back icon or text colors.
        initThemeAttr();

        // Intent data is read before the title and body are built, so setupSubViews and
        // requestDataFromServer can use the fields it fills; saved state is applied after it and
        // so can override intent values.
        initDataFromIntent(getIntent());
        if (savedInstanceState != null) {
            restoreStateFromBundle(savedInstanceState);
        }

        // set custom attributes:
        customizeLeftTitleBtn();
        // A title id of 0 leaves the title text untouched, as setMGTitle(int) skips it.
        setMGTitle(getActTitleId());
        customizeMGTitle();
        customizeRightTitleBtn();

        // The body layout is inflated before setupSubViews, which looks up its views inside
        // mLayoutBody.
        fillContent();
        setupSubViews();
        requestDataFromServer();

        // This must match the same check in onDestroy so that every register is paired with one
        // unregister.
        if (needMGEvent()) {
            getBus().register(this);
        }

        statPageEvent();
    }

    protected void restoreStateFromBundle(Bundle savedInstanceState) {

    }

    private void initThemeAttr() {
        TypedValue value = new TypedValue();
        View titleBar = findViewById(R.id.base_layout_title);
        // The attribute may point at a resource or hold an inline color; a resourceId of 0 means
        // the value is a literal color found in value.data.
        if (getTheme().resolveAttribute(R.attr.pf_act_title_bar_bg, value, true)) {
            if (value.resourceId != 0) {
                titleBar.setBackgroundResource(value.resourceId);
            } else {
                titleBar.setBackgroundColor(value.data);
            }
        }
        if (getTheme().resolveAttribute(R.attr.pf_act_title_bar_back_icon, value, true)) {
            mLeftTitleBtn.setImageDrawable(getResources().getDrawable(value.resourceId));
        }
        if (getTheme().resolveAttribute(R.attr.pf_act_title_text_color, value, true)) {
            mTitle.setTextColor(value.data);
            mRightTitleBtn.setTextColor(value.data);
        }
    }

    protected abstract int getActTitleId();

    protected abstract int getContentLayout();

    protected abstract void setupSubViews();

    public boolean isWaitingForCaptchaEvent() {
        return mIsWaitingForCaptcha;
    }

    public void startReceiveCaptcha() {
        if (!mIsWaitingForCaptcha) {
            mIsWaitingForCaptcha = true;
        }
    }

    public void stopReceiveCaptcha() {
        mIsWaitingForCaptcha = false;
    }

    protected void onLeftTitleBtnClicked() {
        // finish current activity
        finish();
    }

    protected void customizeLeftTitleBtn() {

    }

    protected void customizeMGTitle() {

    }

    protected void customizeRightTitleBtn() {

    }

    private void statPageEvent() {
        // a non-empty custom page url replaces mPageUrl
        String pageUrl = buildPageUrl();
        if (!TextUtils.isEmpty(pageUrl)) {
            mPageUrl = pageUrl;
        }
        // If both the custom url and mPageUrl are empty, no page event is logged.
        if (!TextUtils.isEmpty(mPageUrl)) {
            pageEvent(mPageUrl, mReferUrl, buildPageEventExtras());
        }
    }

    /**
     * Returns an empty string by default, so mPageUrl is kept unless a subclass returns a
     * non-empty url.
     */
    protected String buildPageUrl() {
        return "";
    }

    protected Map<String, Object> buildPageEventExtras() {
        return null;
    }

    @Deprecated
    public void showProgressWhenSubmitted() {
        showProgress(0);
    }

    protected void initDataFromIntent(Intent intent) {

    }

    protected void requestDataFromServer() {

    }

    /**
     * Builds a POST request for the named MWP API and version with the given params, parses the
     * reply as clazz, subscribes the caller's subscriber, and passes the subscription to
     * addSubscription so the base activity holds it.
     */
    public <T> void mwpRequest(String mwpApiName, int mwpApiVersion, HashMap<String, String> params,
                               Class<T> clazz, Subscriber<T> subscriber) {
        PFRequest<T> request = PFRequest.post(new MWPInfo(mwpApiName, mwpApiVersion), clazz)
                .params(params).build();
        Subscription subscription =
                BaseComponentHolder.getBaseComponent().pfApi().request(request).subscribe
                        (subscriber);
        addSubscription(subscription);
    }

    private void fillContent() {
        int layoutId = getContentLayout();
        // A layout id of 0 leaves the body empty; content can still be placed there through
        // addFragment.
        if (layoutId != 0) {
            getLayoutInflater().inflate(layoutId, mLayoutBody, true);
        }
    }

    protected void addFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment goes into the same body frame as the inflated layout, always under the
        // fixed tag active_fragment, so repeated calls add several fragments that share that tag.
        ft.add(R.id.base_layout_body, fragment, "active_fragment");
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(getClass().getSimpleName() + ".onDestroy() called!");
        if (needMGEvent()) {
            getBus().unregister(this);
        }
    }

    public void clearContent() {
        mLayoutBody.removeAllViews();
    }

    public void hideTitleArea() {
        findViewById(R.id.base_layout_title).setVisibility(View.GONE);
    }

    protected boolean needMGEvent() {
        // 默认不处理事件总线
        return false;
    }

    protected void setMGTitle(String title) {
        mTitle.setText(title);
    }

    protected void setMGTitle(int titleId) {
        if (titleId != 0) {
            mTitle.setText(getResources().getString(titleId));
        }
    }

    protected void setLeftTitleBtnImg(int resId) {
        mLeftTitleBtn.setImageResource(resId);
    }

    /**
     * Looks up the bus from the base component on each call, so static code can reach it without
     * an activity instance.
     */
    public static Bus getBus() {
        return BaseComponentHolder.getBaseComponent().bus();
    }

    @Override
    protected void pageEvent(String pageUrl, String referUrl, Map<String, Object> extraParams, String h5Pl) {
        // Under Robolectric tests the page event is dropped; in every other run it is forwarded to
        // the base class.
        if (!DebugUtils.isRobolectricTesting()) {
            // 测试代码中不发送page_event
            super.pageEvent(pageUrl, referUrl, extraParams, h5Pl);
        }
    }
}
