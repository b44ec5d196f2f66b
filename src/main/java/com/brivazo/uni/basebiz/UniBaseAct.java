/*
 * Base activity that inflates a shared layout in onCreate and gives subclasses helpers to toggle
 * its parts: the toolbar, the body frame, the loading overlay, the empty and error views and the
 * footer. Subclasses turn features on by overriding flags. isNeedMGContext routes progress through
 * an MGContext, needOtto pairs event-bus register and unregister, and isSupportRequestAgain adds a
 * connectivity receiver that replays queued retry listeners. onResume records the instance in a
 * static weak reference that getCurrentActivity reads. onDestroy cancels the queued request ids,
 * unregisters the bus and the receiver, and marks the instance destroyed for isNotSafe.
 */
package com.brivazo.uni.basebiz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellano.MGContext;
import com.bellano.MGContextImpl;
import com.bellano.api.BaseApi;
import com.brivazo.uikit.progressbar.IMGProgressBar;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.utils.UniPermissionUtil;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.lifecircle.OnActLifecircleListener;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.socks.library.KLog;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UniBaseAct extends PageActivity implements UniBaseContext {
    private static final String GUIDE_VIEW_SHARED_PREFERENCE_KEY = "guide_view_shared_preference";
    /**
     * Weak, so the static does not keep a finished activity alive. Every onResume replaces it and
     * nothing in this class clears it, so it may point at a paused activity until that activity is
     * collected.
     */
    protected static WeakReference<UniBaseAct> sResumedAct;
    /**
     * One listener shared by every instance. The last call to setOnActLifecircleListener wins, and
     * the listener is notified on each onResume of any subclass.
     */
    private static OnActLifecircleListener onActLifecircleListener;
    /**
     * Ids queued through addIdToQueue. Each one is cancelled through BaseApi in onDestroy, then
     * the list is emptied.
     */
    protected final ArrayList<Integer> mRequestIdList = new ArrayList<Integer>();
    /**
     * Assigned only in attachBaseContext, and only when isNeedMGContext is true; otherwise it
     * stays null.
     */
    protected MGContext mMGContext;
    protected FrameLayout mBodyLayout;
    protected FrameLayout mBodyCoverLayout;
    protected boolean mIsDestroy = false;
    protected boolean showBackicon = true;
    protected IMGProgressBar mLoadingView;
    protected RelativeLayout mLoadingLy;
    protected EmptyView mEmptyView;
    protected ErrorView mErrorView;
    protected RelativeLayout mFootLy;
    protected ImageView mShadowView;
    protected View mBlurView;
    protected View mTitleDivider;
    protected Toolbar mToolbar;
    /**
     * Non-null only from SupportRequestAgain's registration until onDestroy unregisters it.
     */
    private BroadcastReceiver mConnectionReceiver = null;
    /**
     * One-shot retry listeners: requestAgainAll empties the list before calling them.
     */
    private ArrayList<OnRequestAgainListener> mListenerList = new ArrayList<OnRequestAgainListener>();
    /**
     * Set only while requestAgainAll runs, so a callback that triggers requestAgainAll again is
     * ignored.
     */
    private boolean mbRequesting = false;
    private SharedPreferences guideViewSharedPref;
    private int guideResId = -1;
    private ViewStub guide;
    private WeakReference<UniBaseAct> selfWeakReference;
    protected AppBarLayout mAppBarLayout;

    public static void setOnActLifecircleListener(OnActLifecircleListener lifecircleListener) {
        onActLifecircleListener = lifecircleListener;
    }

    /**
     * Gives the same result as getResumedActivity, but any exception from the lookup is swallowed
     * and null is returned.
     */
    public static UniBaseAct getCurrentActivity() {
        UniBaseAct act = null;
        try {
            act = sResumedAct != null ? sResumedAct.get() : null;
        } catch (Exception e) {
        }
        return act;
    }

    public static UniBaseAct getResumedActivity() {
        return sResumedAct != null ? sResumedAct.get() : null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate, so mMGContext already exists for any progress call made during
        // creation. isNeedMGContext must return a constant, because showProgress and hideProgress
        // ask it again later.
        if (isNeedMGContext()) {
            mMGContext = obtainMGContext();
        }
    }

    protected MGContext obtainMGContext() {
        return new MGContextImpl(this);
    }

    protected boolean isNeedMGContext() {
        return false;
    }

    public Bus getBus() {
        return BusUtil.getBus();
    }

    public UniUserManager getUserManager() {
        return UniUserManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d("zccunibaseact", "unibase act createAndrShow, act name = " + getClass());
        // On API 23 and above, the whole process is killed and onCreate returns before
        // setContentView if UniPermissionUtil.checkPermission returns true or throws. In that case
        // none of the view fields are assigned.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                if (UniPermissionUtil.checkPermission(this)) {
                    Process.killProcess(Process.myPid());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Process.killProcess(Process.myPid());
                return;
            }
        }
        setContentView(R.layout.u_base_biz_base_act);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.u_base_biz_base_layout_appbar_layout);
        mToolbar = (Toolbar) findViewById(R.id.u_base_biz_base_layout_appbar_layout_toolbar);
        mTitleDivider = findViewById(R.id.u_base_biz_title_divider);
        mBodyLayout = (FrameLayout) findViewById(R.id.u_base_biz_layout_body);
        mBodyCoverLayout = (FrameLayout) findViewById(R.id.u_base_biz_layout_cover_body);
        mLoadingView = (IMGProgressBar) findViewById(R.id.u_base_biz_loading_view);
        mLoadingLy = (RelativeLayout) findViewById(R.id.u_base_biz_layout_progress);
        mEmptyView = (EmptyView) findViewById(R.id.u_base_biz_empty_view);
        mErrorView = (ErrorView) findViewById(R.id.u_base_biz_error_view);
        // Reload taps from the error view go to onReloaded, which does nothing here until a
        // subclass overrides it.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                onReloaded();
            }
        });
        mShadowView = (ImageView) findViewById(R.id.u_base_biz_shadow_view);
        mBlurView = findViewById(R.id.u_base_biz_blur_view);
        mFootLy = (RelativeLayout) findViewById(R.id.u_base_biz_foot_ly);

        // needOtto must return the same value here and in onDestroy, so registration and
        // unregistration stay paired. Subscribers such as onRefreshSign only receive events when it
        // is true.
        if (needOtto()) {
            getBus().register(this);
        }

        // Called after the views exist. It registers the connectivity receiver only when
        // isSupportRequestAgain is true.
        SupportRequestAgain();
        // The toolbar becomes the action bar before the navigation icon is set. adjustToolbar runs
        // last so it sees the navigation ImageButton that setNavigationIcon adds.
        setSupportActionBar(mToolbar);
        showBackIcon();
        mToolbar.setBackgroundColor(Color.WHITE);
        adjustToolbar();
    }

    /**
     * Reads showBackicon when onCreate calls it, so a subclass must set the flag before that point
     * to suppress the icon. The icon's click runs onBackPressed.
     */
    public void showBackIcon() {
        if (showBackicon) {
            getToolbar().setNavigationIcon(R.drawable.u_biz_go_back);
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    // Stretch the toolbar's image buttons to the full toolbar height
    protected void adjustToolbar() {
        // Needs at least two children. Each ImageButton's height is then set to MATCH_PARENT;
        // other child types keep their layout params.
        if (null != mToolbar && mToolbar.getChildCount() > 1) {
            for (int i = 0; i < mToolbar.getChildCount(); i++) {
                View v = mToolbar.getChildAt(i);
                if (null != v && v instanceof ImageButton) {
                    Toolbar.LayoutParams ly = (Toolbar.LayoutParams) v.getLayoutParams();
                    if (null != ly) {
                        ly.height = Toolbar.LayoutParams.MATCH_PARENT;
                        v.setLayoutParams(ly);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
        // Calls needOtto again, pairing with the registration in onCreate. Any exception from
        // unregister is printed and swallowed so the cleanup below still runs.
        if (needOtto()) {
            try {
                getBus().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Uses the application context for cancellation, since this activity is being torn down.
        for (Integer id : mRequestIdList) {
            BaseApi.cancelRequest(getApplicationContext(), id);
        }
        mRequestIdList.clear();

        if (mConnectionReceiver != null) {
            // Pairs with the registerReceiver call in SupportRequestAgain. The field is nulled so
            // that pairing cannot run twice.
            unregisterReceiver(mConnectionReceiver);
            mConnectionReceiver = null;
        }
    }

    @Override
    public void pageEvent(String pageUrl) {
        super.pageEvent(pageUrl);
    }

    @Override
    public void showProgress() {
        // With the MGContext route, progress goes to mMGContext and is silently skipped if it is
        // null. Otherwise the loading view is shown and its container becomes focusable and
        // clickable, so it swallows taps meant for the views behind it.
        if (isNeedMGContext()) {
            if (mMGContext != null) {
                mMGContext.showProgress();
            }
        } else if (mLoadingView != null) {
            mLoadingView.showProgress();
            mLoadingLy.setFocusable(true);
            mLoadingLy.setClickable(true);
        }
    }

    @Override
    public void showProgress(boolean b) {
        if (b) {
            if (mMGContext != null) {
                mMGContext.showProgress();
            }
        } else if (mLoadingView != null) {
            mLoadingView.showProgress();
            mLoadingLy.setFocusable(true);
            mLoadingLy.setClickable(true);
        }
    }

    /**
     * Turns the overlay's touch blocking on or off without showing or hiding the progress bar.
     */
    public void enableInterceptTouch() {
        mLoadingLy.setFocusable(true);
        mLoadingLy.setClickable(true);
    }

    public void disEnableInterceptTouch() {
        mLoadingLy.setFocusable(false);
        mLoadingLy.setClickable(false);
    }

    @Override
    public void hideProgress() {
        if (isNeedMGContext()) {
            if (mMGContext != null) {
                mMGContext.hideProgress();
            }
        } else if (mLoadingView != null) {
            mLoadingView.hideProgress();
            mLoadingLy.setFocusable(false);
            mLoadingLy.setClickable(false);
        }
    }

    protected boolean needOtto() {
        return false;
    }

    protected boolean needPostLoginAct() {
        return false;
    }

    @Subscribe
    protected void onRefreshSign(BusData.OnRefreshSign onRefreshSign) {
        if (needPostLoginAct()) {
            Uni2Act.toLoginAct(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.d("zcc", "unibase act resume, act name = " + getClass());
        // A fresh weak reference on every resume makes this the instance returned by
        // getCurrentActivity.
        sResumedAct = new WeakReference<UniBaseAct>(this);
        if (onActLifecircleListener != null) {
            onActLifecircleListener.onActResume();
        }
    }

    public void setTitleDividerVisibility(int visibility) {
        if (mTitleDivider != null) {
            mTitleDivider.setVisibility(visibility);
        }
    }

    protected int getBodyId() {
        return R.id.u_base_biz_layout_body;
    }

    protected void hideToolbar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    public RelativeLayout getFootLy() {
        return mFootLy;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // The keyboard is hidden through the focused view's window token. With no focused view
            // nothing happens, and exceptions are swallowed.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showShadowView() {

    }

    @Override
    public void hideShadowView() {

    }

    @Override
    public View getShadowView() {
        return null;
    }

    @Override
    public IMGProgressBar getProgressBar() {
        return mLoadingView;
    }

    @Override
    public boolean isForeground() {
        return false;
    }

    @Override
    public Toast showMsg(final String msg) {
        return null;
    }

    @Override
    public Toast showMsgLong(String string) {
        return null;
    }

    @Override
    public void registerEvent(Object obj) {

    }

    @Override
    public void unRegisterEvent(Object obj) {

    }

    @Override
    public void showKeyboard() {
        // The Handler binds to the calling thread's looper. The 100 ms delay means the focused
        // view is looked up when the runnable runs, not when showKeyboard is called.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) UniBaseAct.this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                try {
                    imm.showSoftInput(UniBaseAct.this.getCurrentFocus(), 0);
                } catch (Exception e) {
                }
            }
        }, 100);
    }

    @Override
    public boolean isProgressShowing() {
        // False when the layout has no loading view.
        return mLoadingView == null ? false : mLoadingView.isProgressShowing();
    }

    @Override
    public void setProgressMargin(int left, int top, int right, int bottom) {

    }

    @Override
    public void showEmptyView() {
        // The empty and error views exclude each other: showing one hides the other, and either
        // hide method hides both.
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void setEmptyText(String text1, String text2) {
        mEmptyView.setEmptyText(text1, text2);
    }

    @Override
    public void setErrorView(String text1, String text2) {
        mErrorView.setErrorText(text1, text2);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    protected void onReloaded() {

    }

    public boolean isDestory() {
        return mIsDestroy;
    }

    private void SupportRequestAgain() {
        if (isSupportRequestAgain()) {
            // On each connectivity broadcast, if either the mobile or the wifi network reports
            // connected, all pending retry listeners run.
            mConnectionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager connectMgr = (ConnectivityManager)
                            getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectMgr != null) {
                        NetworkInfo mobNetInfo = connectMgr
                                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = connectMgr
                                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        if ((mobNetInfo != null && mobNetInfo.isConnected()) ||
                                (wifiNetInfo != null && wifiNetInfo.isConnected())) {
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

    public boolean isSupportRequestAgain() {
        return false;
    }

    public void addRequestAgainListener(OnRequestAgainListener l) {
        // Adds only when retry support is on, the listener is non-null, and no equal listener (by
        // equals) is already queued, so a duplicate add is ignored.
        if (l != null && isSupportRequestAgain() && !isFoundInListenerList(l)) {
            mListenerList.add(l);
        }
    }

    public void removeRequestAgainListener(OnRequestAgainListener l) {
        if (l != null && isSupportRequestAgain()) {
            mListenerList.remove(l);
        }
    }

    public void requestAgainAll() {
        // The listeners are copied and the list cleared before any callback runs, so a listener
        // that re-adds itself waits for the next reconnect. Example: with [A, B] queued, if A
        // re-adds itself during its callback, the pass calls A then B and leaves [A].
        if (!mbRequesting && isSupportRequestAgain()) {
            mbRequesting = true;
            ArrayList<OnRequestAgainListener> listeners =
                    new ArrayList<OnRequestAgainListener>(mListenerList);
            mListenerList.clear();
            for (OnRequestAgainListener listener : listeners) {
                if (listener != null) {
                    listener.onRequestAgain();
                }
            }
            mbRequesting = false;
        }
    }

    private boolean isFoundInListenerList(OnRequestAgainListener l) {
        for (OnRequestAgainListener listener : mListenerList) {
            if (listener != null && listener.equals(l)) {
                return true;
            }
        }
        return false;
    }

    public void addIdToQueue(Integer id) {
        mRequestIdList.add(id);
    }

    /**
     * True once onDestroy has run or while the activity is finishing; the view fields should not
     * be touched then.
     */
    public boolean isNotSafe() {
        return mIsDestroy || isFinishing();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        T result = (T) findViewById(id);
        if (result == null) {
            throw new IllegalArgumentException("view 0x" + Integer.toHexString(id) + " doesn't exist");
        }
        return result;
    }

    @Override
    protected void pageEvent(String pageUrl, String referUrl, Map<String, Object> extras) {
        UniUserManager userManager = UniUserManager.getInstance();
        // A map passed by the caller is modified in place. A new map is created only when extras
        // is null.
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put("userId", userManager.getUserId());
        // darenLevel is added only when IdentityUtils.isTargetIdentity(1) is true. It is read
        // through the hot profile chain from ProfileManager.
        if (IdentityUtils.isTargetIdentity(1)) {
            extras.put("darenLevel", ProfileManager.getInstance().getHotProfile().getResult().getUser().getDarenLevel());
        }
        super.pageEvent(pageUrl, referUrl, extras);
    }

    public void hideActionBar() {
        if (mAppBarLayout != null)
            mAppBarLayout.setVisibility(View.GONE);
    }

    public void showActionBar() {
        if (mAppBarLayout != null)
            mAppBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Callback queued by addRequestAgainListener and called once by requestAgainAll when the
     * network reconnects.
     */
    public interface OnRequestAgainListener {
        void onRequestAgain();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findLazyViewById(int paramInt) {
        return (T) super.findViewById(paramInt);
    }
}
