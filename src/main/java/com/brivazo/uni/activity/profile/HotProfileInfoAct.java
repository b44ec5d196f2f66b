/*
 * Shows a user's profile as a native header (avatar, name and action buttons) built from a HotUser
 * intent extra, above a WebView that loads that user's profile page. The header buttons differ
 * depending on whether the logged-in user is viewing their own profile. Bus events rebuild the
 * header, reload the page or show the loading view. The activity also serves as a Cordova host: it
 * stores the plugin that starts an activity for result, routes results back to that plugin, and
 * clears keepRunning while the launched activity is open so that onResume can restore it.
 */
package com.brivazo.uni.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.data.mine.HotMineData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.IMButtonHelperUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.widget.Avatar70View;
import com.brivazo.uni.widget.IconBtnView;
import com.brivazo.uni.widget.NameWithCategoryIconView;
import com.brivazo.uni.widget.UniProgressView;
import com.squareup.otto.Subscribe;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class HotProfileInfoAct extends UniBaseAct implements CordovaInterface {

    public static final String JUMP_URL = "uni://profileredscheck";

    /**
     * The profile being shown. It is taken from the intent extra and replaced by bus updates,
     * after which setHeaderData redraws the header.
     */
    private HotUser mHotUser;

    private Avatar70View mAvatar;

    private NameWithCategoryIconView mName;

    private IconBtnView mIm;

    private IconBtnView mImMy;

    private IconBtnView mSchedule;

    private TextView mEdit;

    private RelativeLayout mRlContainer;

    private WebView mWebView;

    private UniProgressView mLoadingView;

    private TextView mTitle;

    private ImageView mBack;

    private ImageView mJourneyFlag;

    public static final String KEY_HOT_USER = "key_hot_user";

    /**
     * Pending web file-chooser callback. onActivityResult hands it the picked URI, or null,
     * exactly once and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Returned by getThreadPool so that plugins can run work off the main thread.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * The plugin that receives later activity results. It is set by startActivityForResult or
     * setActivityResultCallback, and onSaveInstanceState saves its class name.
     */
    protected CordovaPlugin activityResultCallback = null;

    /**
     * Copy of keepRunning taken when a plugin starts an activity; onResume uses it to restore
     * keepRunning.
     */
    protected boolean activityResultKeepRunning;

    /**
     * Cleared while an activity started by a plugin is open. onResume sets it back to true if
     * activityResultKeepRunning was true.
     */
    protected boolean keepRunning = true;

    private String initCallbackClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hot_profile_info);
        initView();
        // initView must come first, because initData and setHeaderData use the views it looks up.
        initData(savedInstanceState);
        pageEvent(JUMP_URL);
    }

    private void initView() {
        mAvatar = (Avatar70View)findViewById(R.id.avatar_70);
        mName = (NameWithCategoryIconView) findViewById(R.id.name);
        mIm = (IconBtnView) findViewById(R.id.im_btn);
        mImMy = (IconBtnView) findViewById(R.id.im_btn_my);
        mSchedule = (IconBtnView) findViewById(R.id.schedule_btn);
        mEdit = (TextView)findViewById(R.id.tv_edit);
        mBack = (ImageView)findViewById(R.id.iv_back);
        mRlContainer = (RelativeLayout)findViewById(R.id.rl_container);
        mLoadingView = (UniProgressView)findViewById(R.id.loading_view);
        mTitle = (TextView)findViewById(R.id.tv_title);
        mJourneyFlag = (ImageView)findViewById(R.id.iv_journey_flag);
        mWebView = (WebView)findViewById(R.id.wv_web);
    }

    private void initData(Bundle savedInstanceState) {
        mHotUser = (HotUser)getIntent().getSerializableExtra(KEY_HOT_USER);
        // Without the user extra only a toast is shown. No back listener, header or page load is
        // set up.
        if (mHotUser == null) {
            Toast.makeText(HotProfileInfoAct.this, getString(R.string.prarm_error), Toast.LENGTH_LONG).show();
        }else {
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setHeaderData();
            mWebView.restoreState(savedInstanceState);
            Config.init(this);
            reqData();
        }
    }

    private void setHeaderData() {
        mAvatar.setAvatar(mHotUser.getAvatar(), mHotUser.getLevelImg(),
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(HotProfileInfoAct.this, mHotUser.getLevelDescUrl());
            }
        });
        mName.setUserNameWithCategory(mHotUser.getUname(), mHotUser.getCategoryIcons());

        // Own profile when logged in with the same user id. The own-profile button takes over, and
        // the chat and schedule buttons become INVISIBLE, so they keep their layout space.
        if (UniUserManager.getInstance(this).isLogin() &&
                UniUserManager.getInstance(this).getUserId().equals(mHotUser.getUserId())) {
            mImMy.setVisibility(View.VISIBLE);
            mIm.setVisibility(View.INVISIBLE);
            mSchedule.setVisibility(View.INVISIBLE);
            // isDaren chooses between a button that opens the user's own IM link and one that
            // opens the apply page.
            if (mHotUser.isDaren()) {
                mImMy.setTextIconAndListener(
                        getString(R.string.contact_with_my_agent), R.drawable.icon_msg_grey,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mHotUser != null) {
                                    Uni2Act.toUriAct(HotProfileInfoAct.this, mHotUser.getImLink());
                                }
                            }
                        });
            } else {
                mImMy.setTextIconAndListener(
                        getString(R.string.applying_for_certificate), R.drawable.icon_v_grey,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uni2Act.toUriAct(HotProfileInfoAct.this, "uni://apply");
                            }
                        });
            }

            mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(HotProfileInfoAct.this, "uni://hotprofileedit");
                }
            });
            mTitle.setText(R.string.my_profile);
        } else {
            // Another user's profile. The chat label depends on isDaren (coo_con versus
            // contact_ta), and a tap on it is delegated to IMButtonHelperUtil together with the
            // user.
            mTitle.setText(R.string.ta_profile);
            int imStrId = 0;
            if(mHotUser.isDaren()) {
                imStrId = R.string.coo_con;
            } else {
                imStrId = R.string.contact_ta;
            }
            mIm.setTextIconAndListener(getString(imStrId), R.drawable.icon_msg_grey,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IMButtonHelperUtil.onHotImButtonClick(HotProfileInfoAct.this, mHotUser);
                        }
                    });

            mSchedule.setTextIconAndListener(
                    getString(R.string.calendar), R.drawable.icon_schedule_small,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uni2Act.toUriAct(HotProfileInfoAct.this, mHotUser.getScheduleLink());
                    }
                });

            // The journey flag is shown only when isJourney is set; otherwise it is GONE and takes
            // no space.
            if(mHotUser.isJourney()){
                mJourneyFlag.setVisibility(View.VISIBLE);
            }else{
                mJourneyFlag.setVisibility(View.GONE);
            }
        }
    }

    private void reqData() {
        if (mHotUser != null) {
            String url = mHotUser.getProfileInfoUrl();

            String uriStr = Uri.decode(url);

            Uri parsedUri = Uri.parse(uriStr.trim());
            String currentUrLScheme = parsedUri.getScheme();
            if (TextUtils.isEmpty(currentUrLScheme)) {
                url = "http://" + url;
            }

            mWebView.loadUrl(url);
            mLoadingView.showProgress();
            if (url.contains(UniConst.DOMAIN_NAME)) {
                mWebView.getSettings().setJavaScriptEnabled(true);
            } else {
                mWebView.getSettings().setJavaScriptEnabled(false);
            }
            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 percent the loading view is hidden and the container shown. The edit
                    // button appears only for the logged-in owner, because it depends on the same
                    // id check as setHeaderData.
                    if (newProgress == 100) {
                        mLoadingView.hideProgress();
                        mRlContainer.setVisibility(View.VISIBLE);
                        if (UniUserManager.getInstance(HotProfileInfoAct.this).isLogin() &&
                                UniUserManager.getInstance(HotProfileInfoAct.this).getUserId()
                                        .equals(mHotUser.getUserId())) {
                            mEdit.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected boolean needOtto() {
        // Opts this activity into the bus so that the @Subscribe handlers below receive events.
        return true;
    }

    // Bus action codes: 4109 reloads the page, 4113 / 4103 refresh the profile, 4110 shows the loading view
    @Subscribe
    public void onAction(final Integer action) {
        if (getActivity() != null) {
            if (action == BusUtil.ACTION_WEIBO_BIND_STATUS_CHANGED) {
                if (mWebView != null) {
                    mWebView.reload();
                }
            } else if (action == BusUtil.ACTION_MINE_HOT_PROFILE_CHANGE || action == BusUtil.ACTION_MINE_AVATAR_CHANGE) {
                // For profile or avatar changes, a logged-in user's latest profile is fetched; on
                // success the header is rebuilt and the page reloaded. reqData also runs at once,
                // whatever the login state or the result of that fetch.
                if (UniUserManager.getInstance(HotProfileInfoAct.this).isLogin()) {
                    ProfileManager.getInstance().getHotLatestProfile(new UICallback<HotMineData>() {
                        @Override
                        public void onSuccess(HotMineData hotMineData) {
                            mHotUser = hotMineData.getResult().getUser();
                            setHeaderData();
                            if (mWebView != null) {
                                mWebView.reload();
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {

                        }
                    });
                }
                reqData();
            } else if (action == BusUtil.ACTION_IDENTITY_SELECTED) {
                mLoadingView.showProgress();
            }
        }
    }

    @Subscribe
    public void OnHotProfileDataChanged(BusUtil.OnHotProfileDataChanged data) {
        // Events without a user are ignored. Otherwise the new user is swapped in, the header
        // redrawn and the loading view hidden, without reloading the page.
        if(data == null || data.mHotUser == null) {
            return;
        }
        mHotUser = data.mHotUser;
        setHeaderData();
        mLoadingView.hideProgress();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is stopped and detached from its parent before destroy. The field is then
        // nulled, so the null checks in onPause, onResume and onAction skip it.
        mWebView.stopLoading();
        mWebView.destroyDrawingCache();
        mWebView.clearCache(false);
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Captured before the chooser branch. A stored plugin receives every result, including the
        // chooser's request code.
        CordovaPlugin callback = activityResultCallback;
        // file chooser result
        if (requestCode == 1001) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled pick or a missing intent yields null, so the page's chooser callback
            // still completes.
            Uri result = intent == null || resultCode != Activity.RESULT_OK
                    ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        if (callback == null && initCallbackClass != null) {
        }
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause and onResume are public from API level 11, hence the version checks here
        // and in onResume.
        if (mWebView != null && android.os.Build.VERSION.SDK_INT >= 11) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Config.init(this);
        if (mWebView != null) {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                mWebView.onResume();
            }
            // If a plugin started an activity while keepRunning was true, keepRunning is set back
            // to true and the saved copy is cleared.
            if (!keepRunning || activityResultKeepRunning) {
                // restore the running state saved when a plugin started an activity
                if (activityResultKeepRunning) {
                    keepRunning = true;
                    activityResultKeepRunning = false;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the plugin's class name is stored, under callbackClass.
        if (activityResultCallback != null) {
            String className = activityResultCallback.getClass().getName();
            outState.putString("callbackClass", className);
        }
    }

    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int requestCode)
    {
        activityResultCallback = cordovaPlugin;
        // keepRunning is saved first and then cleared only when a plugin is given, so onResume can
        // restore it after the launched activity returns.
        activityResultKeepRunning = this.keepRunning;
        if (cordovaPlugin != null) {
            this.keepRunning = false;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {
        activityResultCallback = cordovaPlugin;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Object onMessage(String s, Object o) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Subscribe
    public void onBrivazoBindInfo(BusUtil.BindMGJInfo bindMGJInfo) {
        // Only shows the loading view. It is hidden again by OnHotProfileDataChanged or when the
        // page reaches 100 percent.
        mLoadingView.showProgress();
    }
}
