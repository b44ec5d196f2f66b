/*
 * Base activity that builds a common screen frame and offers helpers that toggle its parts: a
 * title bar, body container, loading overlay, empty and error views, and shadow and blur views. It
 * also ties resources to the lifecycle. An Otto bus registration is made when needOtto returns
 * true, and queued request ids are cancelled through BaseApi in onDestroy. When
 * isSupportRequestAgain returns true, a connectivity receiver replays queued retry listeners once
 * a mobile or Wi-Fi network is connected. onResume records the instance in a static field, and
 * pageEvent adds user details to each page event before passing it on.
 */
package com.brivazo.uni.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.bellano.api.BaseApi;
import com.brivazo.uni.R;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.EmptyView;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniProgressView;
import com.brivazo.vegetaglass.PageActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UniBaseAct extends PageActivity {

    /**
     * Holds ids added through addIdToQueue; each is cancelled via BaseApi.cancelRequest in
     * onDestroy, and the list is then emptied.
     */
    protected final ArrayList<Integer> mRequestIdList = new ArrayList<Integer>();
    protected TextView mTitleTv;
    protected TextView mLeftBtn;
    protected Button mRightBtn;

    protected ImageView mRight2Btn = null;

    protected WebImageView mRightIcon;
    protected ImageView mShareBtn;
    protected FrameLayout mBodyLayout;
    protected RelativeLayout mTitleLy;
    protected RelativeLayout mLoadingLy;
    protected UniProgressView mLoadingView;
    protected EmptyView mEmptyView;
    protected ErrorView mErrorView;
    protected View mShadowView;
    protected View mBlurView;
    protected View mDivideView;
    /**
     * Holds the most recently resumed instance and is written only in onResume.
     */
    protected static UniBaseAct sCurrentActivity;
    /**
     * Set in onDestroy and read by isDestory and isNotSafe, so late callbacks can tell the
     * activity is gone.
     */
    protected boolean mIsDestroy = false;

    private BroadcastReceiver mConnectionReceiver = null;
    /**
     * Holds retry callbacks waiting for connectivity; addRequestAgainListener rejects duplicates,
     * and requestAgainAll drains the list.
     */
    private ArrayList<OnRequestAgainListener> mListenerList = new ArrayList<OnRequestAgainListener>();
    /**
     * Guards requestAgainAll against re-entry while its listeners are running.
     */
    private boolean mbRequesting = false;

    public static UniBaseAct getCurrentActivity(){
        return sCurrentActivity;
    }

    public Bus getBus(){
        return UniApp.sApp.getBus();
    }

    public UniUserManager getUserManager() {
        return UniUserManager.getInstance(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.base_act);
        mTitleLy = (RelativeLayout)findViewById(R.id.base_layout_title);
        // Inflating with attachToRoot true returns mTitleLy itself, so the lookups on titleView
        // search the whole title container.
        View titleView = LayoutInflater.from(this).inflate(R.layout.base_title, mTitleLy, true);
        mTitleTv = (TextView)titleView.findViewById(R.id.middle_text);
        mLeftBtn = (TextView)titleView.findViewById(R.id.left_btn);
        mRightBtn = (Button)titleView.findViewById(R.id.right_btn);
        mRight2Btn = (ImageView) titleView.findViewById(R.id.right2_btn);
        mRightIcon = (WebImageView)titleView.findViewById(R.id.right_web_image_btn);
        mShareBtn = (ImageView) titleView.findViewById(R.id.share_btn);
        mBodyLayout = (FrameLayout)findViewById(R.id.layout_body);
        mLoadingView = (UniProgressView)findViewById(R.id.loading_view);
        mLoadingLy = (RelativeLayout)findViewById(R.id.layout_progress);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mErrorView = (ErrorView) findViewById(R.id.error_view);
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                onReloaded();
            }
        });
        mShadowView = findViewById(R.id.shadow_view);
        mBlurView = findViewById(R.id.blur_view);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title button acts as a back button by finishing the activity.
                finish();
            }
        });
        mRightBtn.setTextColor(getResources().getColorStateList(R.color.color_tifiny_btn));
        // needOtto must give the same answer here and in onDestroy, because registration and
        // unregistration are both keyed on it.
        if(needOtto()){
            getBus().register(this);
        }
        mDivideView = findViewById(R.id.divide_view);
        SupportRequestAgain();
    }

    public void hideDivide() {
        mDivideView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
        if(needOtto()){
            getBus().unregister(this);
        }
        // Cancelling goes through the application context, which stays valid after this activity
        // is destroyed.
        for(Integer id : mRequestIdList) {
            BaseApi.cancelRequest(getApplicationContext(), id);
        }
        mRequestIdList.clear();
        if (mConnectionReceiver != null) {
            // The receiver exists only if isSupportRequestAgain was true during onCreate, hence
            // the null check.
            unregisterReceiver(mConnectionReceiver);
            mConnectionReceiver = null;
        }
    }

    public void showProgress(){
        if(mLoadingView != null){
            mLoadingView.showProgress();
            // 阻止屏幕点击，下拉刷新失效
            mLoadingLy.setFocusable(true);
            mLoadingLy.setClickable(true);
        }
    }

    public void hideProgress(){
        if(mLoadingView != null){
            mLoadingView.hideProgress();
            mLoadingLy.setFocusable(false);
            mLoadingLy.setClickable(false);
        }
    }

    protected boolean needOtto(){
        return false;
    }

    protected boolean needPostLoginAct() {
        return false;
    }

    /**
     * Delivered only when the subclass enables needOtto, and it opens the login screen only if
     * needPostLoginAct also returns true.
     */
    @Subscribe
    protected void onRefeshSign(BusUtil.OnRefreshSign onRefreshSign) {
        if (needPostLoginAct()) {
            Uni2Act.toLoginAct(this);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        sCurrentActivity = this;
    }

    protected int getBodyId(){
        return R.id.layout_body;
    }

    protected int getTitleId(){
        return R.id.base_layout_title;
    }

    /**
     * Replaces the default title bar content; after this, mTitleTv and the title button fields
     * still point to the removed views.
     */
    protected void setTitle(View titleView){
        if(titleView != null){
            mTitleLy.removeAllViews();
            mTitleLy.addView(titleView);
        }
    }

    protected void hideTitle(){
        if(mTitleLy != null){
            mTitleLy.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title){
        if(mTitleLy != null){
            mTitleTv.setText(title);
        }
    }

    /**
     * getCurrentFocus is null when no view has focus, and then nothing is hidden; any exception
     * from the input method manager is ignored.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        try {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public void showKeyboard() {
        Handler handler = new Handler();
        // The 100 ms delay lets focus settle before the keyboard is requested for the focused
        // view; a no-argument Handler posts to the looper of the calling thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                try {
                    imm.showSoftInput(getCurrentFocus(), 0);
                } catch (Exception e) {
                }
            }
        }, 100);

    }

    /**
     * The empty and error views are kept exclusive: showing one hides the other, and both hide
     * methods hide both views.
     */
    public void showEmptyView(){
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    public void hideEmptyView(){
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showErrorView(){
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView(){
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void setEmptyText(String msg1, String msg2){
        mEmptyView.setEmptyText(msg1, msg2);
    }

    public void setErrorView(String msg1, String msg2){
        mErrorView.setErrorText(msg1, msg2);
    }

    /**
     * Empty hook, called when the error view's reload action fires.
     */
    protected void onReloaded() {}

    public boolean isDestory() {
        return mIsDestroy;
    }

    /**
     * Runs once from onCreate, so if isSupportRequestAgain returns false at that moment, no
     * receiver is registered for this activity.
     */
    private void SupportRequestAgain() {
        if (isSupportRequestAgain()) {
            mConnectionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager connectMgr = (ConnectivityManager) UniBaseAct.this
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectMgr != null) {
                        NetworkInfo mobNetInfo = connectMgr
                                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = connectMgr
                                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        // Retries only when the mobile or the Wi-Fi network reports connected; a
                        // broadcast for a lost connection does nothing.
                        if ((mobNetInfo != null && mobNetInfo.isConnected())
                                || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                            requestAgainAll();
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mConnectionReceiver, intentFilter);
        }
    }

    /**
     * Off by default; subclasses return true to enable both the connectivity receiver and the
     * retry listener list.
     */
    public boolean isSupportRequestAgain() {
        return false;
    }

    /**
     * Ignores null and does nothing while retry is disabled; a listener already present, compared
     * with equals, is not added twice.
     */
    public void addRequestAgainListener(OnRequestAgainListener l) {
        if (l != null && isSupportRequestAgain()) {
            if (isFoundInListenerList(l) == false)
                mListenerList.add(l);
        }
    }

    public void removeRequestAgainListener(OnRequestAgainListener l) {
        if (l != null && isSupportRequestAgain()) {
            mListenerList.remove(l);
        }
    }

    public void requestAgainAll() {
        // Listeners are one-shot: the list is copied and cleared before any callback runs, so a
        // listener that re-adds itself lands in the new list and is not called again in this pass.
        // For example, with listeners A and B, each runs once and the list ends empty unless one
        // of them re-registers.
        if (!mbRequesting && isSupportRequestAgain()) {
            mbRequesting = true;
            ArrayList<OnRequestAgainListener> listeners = new ArrayList<OnRequestAgainListener>(mListenerList);
            mListenerList.clear();
            for (OnRequestAgainListener listener : listeners) {
                if (listener != null)
                    listener.onRequestAgain();
            }
            mbRequesting = false;
        }
    }

    private boolean isFoundInListenerList(OnRequestAgainListener l) {
        for (OnRequestAgainListener listener : mListenerList) {
            if (listener != null && listener.equals(l))
                return true;
        }
        return false;
    }

    public interface OnRequestAgainListener {
        public void onRequestAgain();
    }

    public void addIdToQueue(Integer id){
        mRequestIdList.add(id);
    }

    public Button getRightButton(){
        return mRightBtn;
    }

    public WebImageView getRightIcon(){
        return mRightIcon;
    }

    /**
     * when activity is destroying or destroyed, using this method.
     */
    public boolean isNotSafe(){
        // True once onDestroy has set mIsDestroy, or already after finish() while destruction is
        // still pending.
        return mIsDestroy || isFinishing();
    }


    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller. A
     * missing id throws with the id in hex, for example "view 0x7f0a0001 doesn't exist".
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        T view = (T) findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("view 0x" + Integer.toHexString(id) + " doesn't exist");
        }
        return view;
    }

    @Override
    protected void pageEvent(String curPage, String prePage, Map<String, Object> args) {
        UniUserManager userManager = UniUserManager.getInstance(this);
        if(args == null) {
            args = new HashMap<String, Object>();
        }

        args.put("userId", userManager.getUserId());

        if(userManager.isTargetIdentity(1)) {
          args.put("darenLevel", ProfileManager.getInstance().getHotProfile().getResult()
                 .getUser().getDarenLevel());
        }

        super.pageEvent(curPage, prePage, args);
    }
}
