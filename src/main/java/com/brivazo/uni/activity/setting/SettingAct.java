/*
 * Settings screen that shows or hides account rows by login state and tracks whether a brivazo
 * name is bound, using the cached profile. It keeps a server-side notification flag and a local
 * push preference in step with two switches, and measures and clears up to two cache directories
 * with background tasks. initView must run before initData, because initData uses the views that
 * initView assigns. Bus events re-run setLoginStatus or switch the bind row. At most one task of
 * each kind is stored; it is cancelled when replaced or when onStop runs.
 */
package com.brivazo.uni.activity.setting;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.ShareBaseAct;
import com.brivazo.uni.activity.login.LoginBrivazoAct;
import com.brivazo.uni.api.UniLoginApi;
import com.brivazo.uni.api.UserApi;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.ToolUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.widget.switchbutton.SwitchButton;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;

/**
 * Implements View.OnClickListener so that a single onClick handles the cache, feedback, share,
 * about, profile and logout rows by view id.
 */
public class SettingAct extends ShareBaseAct implements View.OnClickListener {

    private static final String LOG_TAG = "SettingAct";

    public static final String JUMP_URL = "uni://setting";

    private RelativeLayout mCache;
    private RelativeLayout mFeed;
    private RelativeLayout mProfile;

    private RelativeLayout mAbout;
    private RelativeLayout mRecommend;
    private RelativeLayout mRlBind;

    private SwitchButton mMsgSwitchBtn;
    private SwitchButton mPushSwitchBtn;
    private RelativeLayout mRlMsgSwitch;

    private TextView mCacheTv;

    private TextView mLogout;

    private TextView mSettingProfile;

    private TextView mBrivazo;
    private ImageView mBrivazoBindArrow;
    private TextView mBrivazoUnbind;

    /**
     * When true, onPause sends the switch's current status through writeMsgSetting again before
     * the activity pauses.
     */
    private boolean isMsgSwitchStatusChanged = false;
    /**
     * True only while writeMsgSetting's failure callback sets the switch back, so the status
     * listener returns early instead of sending a second request for that change.
     */
    private boolean mMsgSwitchReverting = false;

    /**
     * Name of the subdirectory under the application cache directory that getImageCacheDir
     * resolves; it is one of the up to two directories that are measured and cleared.
     */
    private static final String PICASSO_CACHE = "picasso-cache";

    /**
     * Each field holds at most one running task of its kind; the doXxxTask methods cancel the
     * stored task before starting a new one, and onStop cancels and clears both.
     */
    private CalcCacheSizeTask mCalcCacheSizeTask = null;
    private DeleteCacheTask mDeleteCacheTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView assigns every view field, and initData then reads them to attach listeners and
        // set state, so the two calls cannot be swapped.
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        // Inflated without a parent and then added to the inherited mBodyLayout; the title and
        // left button are also inherited fields.
        View root = LayoutInflater.from(this).inflate(R.layout.act_setting, null, false);
        mCache = (RelativeLayout) root.findViewById(R.id.rl_cache);
        mFeed = (RelativeLayout) root.findViewById(R.id.rl_feed);
        mAbout = (RelativeLayout) root.findViewById(R.id.rl_about);
        mRecommend = (RelativeLayout) root.findViewById(R.id.rl_share);
        mMsgSwitchBtn = (SwitchButton) root.findViewById(R.id.msg_switch_btn);
        mPushSwitchBtn = (SwitchButton) root.findViewById(R.id.push_switch_btn);
        mRlMsgSwitch = (RelativeLayout) root.findViewById(R.id.rl_msg);
        mCacheTv = (TextView) root.findViewById(R.id.tv_cache);
        mProfile = (RelativeLayout) root.findViewById(R.id.rl_profile);
        mSettingProfile = (TextView) root.findViewById(R.id.tv_setting_profile);
        mLogout = (TextView) root.findViewById(R.id.tv_logout_btn);
        mRlBind = (RelativeLayout) root.findViewById(R.id.rl_brivazo_bind);
        mBrivazo = (TextView) root.findViewById(R.id.tv_brivazo_name);
        mBrivazoBindArrow = (ImageView) root.findViewById(R.id.iv_brivazo_arrow_right);
        mBrivazoUnbind = (TextView) root.findViewById(R.id.tv_brivazo_unbind);
        mBodyLayout.addView(root);

        mTitleTv.setText(getString(R.string.setting));
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {

        // Runs before mMsgSwitchBtn has its listener, so the message switch gets its first status
        // here while no listener is attached.
        setLoginStatus();

        mCache.setOnClickListener(this);
        mFeed.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mProfile.setOnClickListener(this);

        mRecommend.setOnClickListener(this);
        mLogout.setOnClickListener(this);

        mMsgSwitchBtn.setShadowExtend(0);
        mMsgSwitchBtn.setShadowYDiff(0);
        mMsgSwitchBtn.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {
            @Override
            public void onChange(SwitchButton.STATUS status) {
                // Any status other than OFF counts as on. Turning the switch back after a failed
                // request sends nothing.
                if (mMsgSwitchReverting) {
                    return;
                }
                if (status.equals(SwitchButton.STATUS.OFF)) {
                    writeMsgSetting(false);
                } else {
                    writeMsgSetting(true);
                }
            }
        });

        mPushSwitchBtn.setShadowExtend(0);
        mPushSwitchBtn.setShadowYDiff(0);
        mPushSwitchBtn.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {
            @Override
            public void onChange(SwitchButton.STATUS status) {
                // Unlike the message switch, this one only stores a local preference and sends no
                // request.
                if (status.equals(SwitchButton.STATUS.OFF)) {
                    writePushSetting(false);
                } else {
                    writePushSetting(true);
                }
            }
        });
        // The listener is already attached when the stored value is applied; readPushSetting
        // returns true when nothing has been stored yet.
        if (readPushSetting()) {
            mPushSwitchBtn.setStatus(SwitchButton.STATUS.ON);
        } else {
            mPushSwitchBtn.setStatus(SwitchButton.STATUS.OFF);
        }

        // The size label is filled in later by the task's onPostExecute, not here.
        doCalcCacheSizeTask();
    }

    /**
     * Identity 1 reads the hot profile and identity 2 the merchant profile, and any other identity
     * shows the unbound state. A non-empty brivazo string counts as bound: identity 2 with a
     * brivazo of "abc" calls brivazoBind("abc"), and an empty or null string calls brivazoUnBind.
     */
    private void setBindStatus() {
        int identity = UniUserManager.getInstance(this)
                .getIdentity();
        if (identity == 1) {
            if (!TextUtils.isEmpty(ProfileManager.getInstance()
                    .getHotProfile()
                    .getResult()
                    .getUser()
                    .getBrivazo())) {
                brivazoBind(
                        ProfileManager.getInstance()
                                .getHotProfile()
                                .getResult()
                                .getUser()
                                .getBrivazo());
            } else {
                brivazoUnBind();
            }
        } else if (identity == 2) {
            if (!TextUtils.isEmpty(ProfileManager.getInstance()
                    .getMerchantProfile()
                    .getResult()
                    .getUser()
                    .getBrivazo())) {
                brivazoBind(
                        ProfileManager.getInstance()
                                .getMerchantProfile()
                                .getResult()
                                .getUser()
                                .getBrivazo());
            } else {
                brivazoUnBind();
            }
        } else {
            brivazoUnBind();
        }
    }

    /**
     * Shows the to_bind label and the arrow and hides the unbind label. Tapping the label or the
     * arrow opens LoginBrivazoAct with true. Clearing the unbind listener means only the controls
     * visible in this state respond to taps.
     */
    private void brivazoUnBind() {
        mBrivazo.setText(getString(R.string.to_bind));
        mBrivazoBindArrow.setVisibility(View.VISIBLE);
        mBrivazoUnbind.setVisibility(View.GONE);
        mBrivazo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginBrivazoAct.start(SettingAct.this, true);
            }
        });
        mBrivazoBindArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginBrivazoAct.start(SettingAct.this, true);
            }
        });
        mBrivazoUnbind.setOnClickListener(null);
    }

    /**
     * Bound state is the mirror of brivazoUnBind: only the unbind label reacts to taps, behind a
     * confirmation dialog.
     */
    private void brivazoBind(String brivazo) {
        mBrivazo.setText(brivazo);
        mBrivazoBindArrow.setVisibility(View.GONE);
        mBrivazoUnbind.setVisibility(View.VISIBLE);
        mBrivazo.setOnClickListener(null);
        mBrivazoBindArrow.setOnClickListener(null);
        mBrivazoUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(SettingAct.this)
                        .setTitle(getString(R.string.unbind_confirm_tips))
                        .setNegativeButton(getString(R.string.do_not_unbind), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.unbind), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // On success, the latest profile for the current identity is requested
                        // with a null callback and ACTION_BRIVAZO_UNBIND is posted. The event is
                        // posted before the isNotSafe check, so it goes out even when this screen
                        // can no longer be updated; the toast and the reset row only follow when
                        // it can.
                        UniLoginApi.unBindBrivazo(new UICallback<MGBaseData>() {
                            @Override
                            public void onSuccess(MGBaseData mgBaseData) {
                                if (UniUserManager.getInstance(SettingAct.this)
                                        .isTargetIdentity(1)) {
                                    ProfileManager.getInstance()
                                            .getHotLatestProfile(null);
                                } else if (UniUserManager.getInstance(SettingAct.this)
                                        .isTargetIdentity(2)) {
                                    ProfileManager.getInstance()
                                            .getMerchantLatestProfile(null);
                                }
                                BusUtil.sendAction(BusUtil.ACTION_BRIVAZO_UNBIND);
                                if (isNotSafe()) {
                                    return;
                                }
                                UniToast.makeText(SettingAct.this, getString(R.string.unbind_success), Toast.LENGTH_LONG)
                                        .show();
                                brivazoUnBind();
                            }

                            @Override
                            public void onFailure(int statusCode, String desc) {

                            }
                        });
                    }
                }).create().show();
            }
        });
    }

    /**
     * Logged in: the profile, logout, message switch and bind rows become visible, and the bind
     * row and message switch are refreshed from the cached profile. Logged out: those rows are
     * only hidden, and their contents are left as they were. Called from initData and from
     * onAction on login or logout events.
     */
    private void setLoginStatus() {
        if (UniUserManager.getInstance(this).isLogin()) {
            mSettingProfile.setVisibility(View.VISIBLE);
            mProfile.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.VISIBLE);
            mRlMsgSwitch.setVisibility(View.VISIBLE);
            mRlBind.setVisibility(View.VISIBLE);
            setBindStatus();
            if (readMsgSetting()) {
                mMsgSwitchBtn.setStatus(SwitchButton.STATUS.ON);
            } else {
                mMsgSwitchBtn.setStatus(SwitchButton.STATUS.OFF);
            }
        } else {
            mSettingProfile.setVisibility(View.GONE);
            mProfile.setVisibility(View.GONE);
            mLogout.setVisibility(View.GONE);
            mRlMsgSwitch.setVisibility(View.GONE);
            mRlBind.setVisibility(View.GONE);
        }
    }

    /**
     * Every branch overwrites the initial true: identities 1 and 2 return their cached profile's
     * isPushNotification, and a logged-out user or any other identity gets false.
     */
    private boolean readMsgSetting() {
        boolean hasOpened = true;

        if (UniUserManager.getInstance(this).isLogin()) {
            if (UniUserManager.getInstance(this).getIdentity() == 1) {
                hasOpened = ProfileManager.getInstance().getHotProfile().getResult().getUser().isPushNotification();
            } else if (UniUserManager.getInstance(this).getIdentity() == 2) {
                hasOpened = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().isPushNotification();
            } else {
                hasOpened = false;
            }
        } else {
            hasOpened = false;
        }


        return hasOpened;
    }

    /**
     * The cached profile flag changes first, for identities 1 and 2 only. The server request is
     * always sent, as "1" or "0"; if it fails, the cached flag and the switch return to the old
     * value.
     */
    private void writeMsgSetting(final boolean hasMsg) {
        if (UniUserManager.getInstance(this).isLogin()) {
            if (UniUserManager.getInstance(this).getIdentity() == 1) {
                ProfileManager.getInstance().getHotProfile().getResult().getUser().setIsPushNotification(hasMsg);
            } else if (UniUserManager.getInstance(this).getIdentity() == 2) {
                ProfileManager.getInstance().getMerchantProfile().getResult().getUser().setIsPushNotification(hasMsg);
            }
        }

        UserApi.setPushSwitch(hasMsg ? "1" : "0", new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData) {

            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // Login state and identity are read again when the callback runs, and the cached
                // flag for that identity is set back to the opposite of hasMsg.
                if (UniUserManager.getInstance(SettingAct.this).isLogin()) {
                    if (UniUserManager.getInstance(SettingAct.this).getIdentity() == 1) {
                        ProfileManager.getInstance().getHotProfile().getResult().getUser().setIsPushNotification(!hasMsg);
                    } else if (UniUserManager.getInstance(SettingAct.this).getIdentity() == 2) {
                        ProfileManager.getInstance().getMerchantProfile().getResult().getUser().setIsPushNotification(!hasMsg);
                    }
                }
                if (isNotSafe()) {
                    return;
                }
                // Example: the user turns the switch on (hasMsg true) and the request fails. The
                // cached flag goes back to false and the switch is set to OFF while
                // mMsgSwitchReverting is true, so the listener returns without sending another
                // request.
                mMsgSwitchReverting = true;
                mMsgSwitchBtn.setStatus(hasMsg ? SwitchButton.STATUS.OFF : SwitchButton.STATUS.ON);
                mMsgSwitchReverting = false;
            }
        });
    }

    private boolean readPushSetting() {
        // Stored only in local preferences under "key_setting_push", with a default of true so the
        // push switch shows ON until a value has been written.
        return MGPreferenceManager.instance().getBoolean("key_setting_push", true);
    }

    /**
     * Writes the same key that readPushSetting reads; no server request is involved.
     */
    private void writePushSetting(boolean hasMsg) {
        MGPreferenceManager.instance().setBoolean("key_setting_push", hasMsg);
    }

    @Override
    public void onClick(View view) {
        // The logout branch shows a confirmation dialog first. Its positive button shows progress
        // and calls logout, and each outcome (cancel, success, failure) only hides the progress
        // when the screen is still usable. Row visibility is updated separately, by onAction when
        // ACTION_LOGOUT_SUCCESS arrives.
        int id = view.getId();
        if (id == R.id.rl_cache) {// 清理缓存
            toCleanCache();
        } else if (id == R.id.rl_feed) {// 意见反馈
            toFeed();
        } else if (id == R.id.rl_share) {// 推荐给好友
            toRecommend();
        } else if (id == R.id.rl_about) {// 关于
            toAbout();
        } else if (id == R.id.rl_profile) {// 编辑资料
            toProfile();
        } else if (id == R.id.tv_logout_btn) {// 退出登录
            new AlertDialog.Builder(this).setTitle(getString(R.string.exit_comfirm))
                    .setNegativeButton(getString(R.string.btn_not_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(getString(R.string.btn_exit), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgress();
                    UniUserManager.getInstance(SettingAct.this).logout(new UniUserManager.OnLogoutNotifyListener() {
                        @Override
                        public void onLogoutCancel() {
                            if (!isNotSafe()) {
                                hideProgress();
                            }
                        }

                        @Override
                        public void onLogoutSuccess() {
                            if (!isNotSafe()) {
                                hideProgress();
                            }
                        }

                        @Override
                        public void onLogoutFailed() {
                            if (!isNotSafe()) {
                                hideProgress();
                            }
                        }
                    });
                }
            }).create().show();
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Override
    public void onPause() {
        // The status is read from the switch itself, so ON sends true and any other status sends
        // false. This happens before super.onPause.
        if (isMsgSwitchStatusChanged) {
            if (mMsgSwitchBtn.getStatus().equals(SwitchButton.STATUS.ON)) {
                writeMsgSetting(true);
            } else {
                writeMsgSetting(false);
            }
        }
        super.onPause();
    }

    /**
     * Otto delivers Integer actions here; only the login success and logout success actions re-run
     * setLoginStatus, and all other values are ignored.
     */
    @Subscribe
    public void onAction(Integer action) {
        if (BusUtil.ACTION_LOGIN_SUCCESS == action.intValue() || BusUtil.ACTION_LOGOUT_SUCCESS == action.intValue()) {
            setLoginStatus();
        }
    }

    /**
     * Switches the bind row to the bound state with the event's mUserName. Null events are
     * ignored.
     */
    @Subscribe
    public void onBrivazoBindInfo(BusUtil.BindMGJInfo event) {
        if (event != null) {
            brivazoBind(event.mUserName);
        }
    }

    /**
     * Identity 1 opens the hot profile editor and identity 2 the merchant editor; a logged-out
     * user or any other identity gets no navigation.
     */
    private void toProfile() {
        if (UniUserManager.getInstance(this).isLogin()) {
            if (UniUserManager.getInstance(this).getIdentity() == 1) {
                Uni2Act.toUriAct(this, "uni://hotprofileedit");
            } else if (UniUserManager.getInstance(this).getIdentity() == 2) {
                Uni2Act.toUriAct(this, "uni://merchantprofileedit");
            }
        }
    }

    private void toAbout() {
        Uni2Act.toUriAct(this, "uni://about");
    }

    /**
     * The title text and share copy come from string resources, while the link and icon URL come
     * from WelcomeManager.
     */
    private void toRecommend() {
        showShareDialog(getString(R.string.recommend_to_friends), getShareTitle(), getShareContent(), getShareLink(),
                getShareImgUrl());
    }

    private void toFeed() {
        Uni2Act.toUriAct(this, "uni://feed");
    }

    /**
     * Starts deletion straight away, with no confirmation dialog.
     */
    private void toCleanCache() {
        doDeleteCacheTask();
    }

    private void toMsg() {
    }

    private File getImageCacheDir() {
        // Resolved against the application context's cache directory.
        return new File(getApplicationContext().getCacheDir(), PICASSO_CACHE);
    }

    /**
     * The arguments are ordered so that CalcCacheSizeTask can read params[0] and an optional
     * params[1]. Both directories present gives (image cache, hidden dir), one present gives only
     * that directory, and none present starts no task, leaving mCacheTv unchanged.
     */
    private void doCalcCacheSizeTask() {
        if (mCalcCacheSizeTask != null) {
            mCalcCacheSizeTask.cancel(true);
            mCalcCacheSizeTask = null;
        }
        File cacheDir = getImageCacheDir();
        File hideCacheDir = ToolUtil.getHideDefaultSaveDir();
        if (cacheDir.exists()) {
            if (hideCacheDir.exists()) {
                mCalcCacheSizeTask = new CalcCacheSizeTask();
                mCalcCacheSizeTask.execute(cacheDir, hideCacheDir);
            } else {
                mCalcCacheSizeTask = new CalcCacheSizeTask();
                mCalcCacheSizeTask.execute(cacheDir);
            }
        } else {
            if (hideCacheDir.exists()) {
                mCalcCacheSizeTask = new CalcCacheSizeTask();
                mCalcCacheSizeTask.execute(hideCacheDir);
            }
        }
    }

    /**
     * Same directory selection as doCalcCacheSizeTask, so DeleteCacheTask also gets one or two
     * directories in the same order.
     */
    private void doDeleteCacheTask() {
        if (mDeleteCacheTask != null) {
            mDeleteCacheTask.cancel(true);
            mDeleteCacheTask = null;
        }
        File cacheDir = getImageCacheDir();
        File hideCacheDir = ToolUtil.getHideDefaultSaveDir();
        if (cacheDir.exists()) {
            if (hideCacheDir.exists()) {
                mDeleteCacheTask = new DeleteCacheTask();
                mDeleteCacheTask.execute(cacheDir, hideCacheDir);
            } else {
                mDeleteCacheTask = new DeleteCacheTask();
                mDeleteCacheTask.execute(cacheDir);
            }
        } else {
            if (hideCacheDir.exists()) {
                mDeleteCacheTask = new DeleteCacheTask();
                mDeleteCacheTask.execute(hideCacheDir);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) makes the tasks' isCancelled checks stop their directory walks, and their
        // onCancelled hides the progress shown in onPreExecute.
        if (mCalcCacheSizeTask != null) {
            mCalcCacheSizeTask.cancel(true);
            mCalcCacheSizeTask = null;
        }
        if (mDeleteCacheTask != null) {
            mDeleteCacheTask.cancel(true);
            mDeleteCacheTask = null;
        }
    }

    /**
     * Sums the file sizes under one or two directories in the background; a failure on either
     * directory adds zero rather than aborting the total.
     */
    private class CalcCacheSizeTask extends AsyncTask<File, Void, Long> {

        @Override
        protected Long doInBackground(File... params) {
            long length = 0;
            File cacheDir = params[0];
            try {
                length = getContentsLength(cacheDir);
            } catch (IOException e) {
                length = 0;
            }
            if (params.length == 2) {
                File hiddenDir = params[1];
                try {
                    length += getContentsLength(hiddenDir);
                } catch (IOException ex) {
                    length += 0;
                }
            }
            return length;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress is shown on the UI thread before the background work starts, and it is
            // hidden again in onPostExecute or onCancelled.
            showProgress();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            hideProgress();
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            hideProgress();
            // Converts bytes to megabytes with one decimal place: 5,767,168 bytes / 1024 / 1024 =
            // 5.5, shown as "5.5M". String.format uses the default locale, so the decimal
            // separator follows the device settings.
            float m = result / 1024.0F / 1024.0F;
            String size = String.format("%.1f", m);
            String desc = size + "M";
            desc = String.format(desc);
            mCacheTv.setText(desc);
        }

        /**
         * Walks the tree recursively, adding the lengths of files only. A null listing (not a
         * directory, or unreadable) or an empty one gives 0. When the task is cancelled, the loop
         * stops and returns the sum so far.
         */
        private long getContentsLength(File dir) throws IOException {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                return 0;
            }
            long len = 0;
            for (File file : files) {
                if (isCancelled()) {
                    break;
                }
                if (file.isFile()) {
                    len += file.length();
                } else {
                    len += getContentsLength(file);
                }
            }
            return len;
        }
    }

    /**
     * Deletes everything inside one or two directories but keeps the directories themselves. The
     * Boolean result reflects only the first directory.
     */
    private class DeleteCacheTask extends AsyncTask<File, Void, Boolean> {

        @Override
        protected Boolean doInBackground(File... params) {
            boolean result;
            File cacheDir = params[0];
            try {
                deleteContents(cacheDir);
                result = true;
            } catch (IOException e) {
                result = false;
            }
            // the second directory's outcome does not affect the result
            if (params.length == 2) {
                File hiddenDir = params[1];
                try {
                    deleteContents(hiddenDir);
                } catch (IOException ex) {
                }
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            hideProgress();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            hideProgress();
            // The label is cleared instead of showing "0.0M", and the size is not recalculated
            // here. The toast appears whatever the result is.
            mCacheTv.setText("");
            UniToast.makeText(SettingAct.this, R.string.setting_cache_cleaned, Toast.LENGTH_SHORT).show();
        }

        /**
         * Depth-first: a subdirectory's contents are removed before the subdirectory itself,
         * because File.delete fails on a non-empty directory. A null listing throws, and the first
         * entry that cannot be deleted throws and stops the remaining entries of that walk.
         */
        private void deleteContents(File dir) throws IOException {
            File[] files = dir.listFiles();
            if (files == null) {
                throw new IOException("not a readable directory: " + dir);
            }
            for (File file : files) {
                if (isCancelled()) {
                    break;
                }
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                if (!file.delete()) {
                    throw new IOException("failed to delete file: " + file);
                }
            }
        }
    }

    private String getShareTitle() {
        return getString(R.string.share_app_title);
    }

    private String getShareContent() {
        return getString(R.string.share_app_content);
    }

    /**
     * The link and the icon URL below are taken from WelcomeManager at the time of the tap.
     */
    private String getShareLink() {
        return WelcomeManager.getInstance().getShareAppLink();
    }

    private String getShareImgUrl() {
        return WelcomeManager.getInstance().getShareAppIconUrl();
    }
}
