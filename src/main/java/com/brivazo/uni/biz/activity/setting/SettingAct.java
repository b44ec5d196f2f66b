/*
 * Runs a settings screen: it inflates a layout into the base activity's body, sends every row's
 * clicks to one handler and keeps two switches in step with stored state. The message switch
 * mirrors the push-notification flag on the logged-in user's profile, chosen by identity 1 or 2,
 * and sends each change to the server through UserApi, rolling back the profile and the switch on
 * failure. The push switch only reads and writes a local preference. Otto login and logout events
 * re-run setLoginStatus, and two AsyncTasks measure and delete the image cache and ToolUtil's hide
 * directory, with onStop cancelling both.
 */
package com.brivazo.uni.biz.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.UserApi;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.widget.switchbutton.SwitchButton;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;

/**
 * Setting activity: clean cache, recommend, about, feed, profile, password and logout.
 */
public class SettingAct extends ShareBaseAct implements View.OnClickListener {


    private static final String LOG_TAG = "SettingAct";

    /**
     * Row views bound in initView; initData needs them non-null, so initView must run first.
     */
    private RelativeLayout mCache;
    private RelativeLayout mFeed;
    private RelativeLayout mAbout;
    private RelativeLayout mRecommend;
    private TextView mCacheTv;
    private RelativeLayout mProfile;
    private TextView mSettingProfile;
    private TextView mLogout;
    private RelativeLayout mRlMsgSwitch;

    private SwitchButton mMsgSwitchBtn;
    private SwitchButton mPushSwitchBtn;

    private RelativeLayout mPassWordModify;
    private RelativeLayout mCallServer;

    public final static String JUMP_URL = "uni://setting";

    /**
     * Read only in onPause; when true, onPause sends the message switch's current state again
     * through writeMsgSetting.
     */
    private boolean isMsgSwitchStatusChanged = false;
    /**
     * Set true only while onFailure puts the message switch back, so the listener's early return
     * sends no second request.
     */
    private boolean mMsgSwitchReverting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first because initView adds content to mBodyLayout, which this
        // class uses but does not create.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        pageEvent();
    }

    private void initView() {

        // Inflated with a null parent and attached by hand to mBodyLayout below, so layout params
        // come from that addView call.
        View contentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_setting,
                null, false);

        mCache = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_cache);
        mFeed = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_feed);
        mAbout = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_about);
        mRecommend = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_share);
        mMsgSwitchBtn = (SwitchButton) contentView.findViewById(R.id.u_biz_msg_switch_btn);
        mPushSwitchBtn = (SwitchButton) contentView.findViewById(R.id.u_biz_push_switch_btn);
        mRlMsgSwitch = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_msg);
        mCacheTv = (TextView) contentView.findViewById(R.id.u_biz_tv_cache);

        mProfile = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_profile);
        mSettingProfile = (TextView) contentView.findViewById(R.id.u_biz_tv_setting_profile);
        mLogout = (TextView) contentView.findViewById(R.id.u_biz_tv_logout_btn);
        mPassWordModify = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_password_modify);
        mCallServer = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_call_server);

        mBodyLayout.addView(contentView);
        setTitle(getString(R.string.u_biz_setting));
    }

    private void initData() {
        // Runs before the message switch listener is attached, so setting its first state here
        // cannot call writeMsgSetting.
        setLoginStatus();

        mCache.setOnClickListener(this);
        mFeed.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mProfile.setOnClickListener(this);
        mRecommend.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mPassWordModify.setOnClickListener(this);
        mCallServer.setOnClickListener(this);

        mMsgSwitchBtn.setShadowExtend(0);
        mMsgSwitchBtn.setShadowYDiff(0);
        // Each status change maps OFF to false and anything else to true, then goes to
        // writeMsgSetting, which updates the profile and the server.
        mMsgSwitchBtn.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {

            @Override
            public void onChange(SwitchButton.STATUS status) {
                // Turning the switch back after a failed request sends nothing.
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
        // Only writes the local preference; no server call is made for this switch.
        mPushSwitchBtn.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {

            @Override
            public void onChange(SwitchButton.STATUS status) {
                if (status.equals(SwitchButton.STATUS.OFF)) {
                    writePushSetting(false);
                } else {
                    writePushSetting(true);
                }
            }
        });

        // The listener is already attached, so setting the first state may write the same stored
        // value back, which leaves the preference unchanged.
        if (readPushSetting()) {
            mPushSwitchBtn.setStatus(SwitchButton.STATUS.ON);
        } else {
            mPushSwitchBtn.setStatus(SwitchButton.STATUS.OFF);
        }

        // Starts the background size count; its result fills mCacheTv when it finishes.
        doCalcCacheSizeTask();
    }

    /**
     * Shows the profile, logout and message rows only when logged in, and then loads the message
     * switch from the profile. Logged out, the rows are hidden and the switch keeps its last
     * status. Re-run from onAction, where the listener is attached, so a status change here may
     * trigger a server write.
     */
    private void setLoginStatus() {
        if (UniUserManager.getInstance().isLogin()) {
            mSettingProfile.setVisibility(View.VISIBLE);
            mProfile.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.VISIBLE);
            mRlMsgSwitch.setVisibility(View.VISIBLE);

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
        }
    }


    /**
     * Picks the hot profile for identity 1 and the merchant profile for identity 2; a logged-out
     * user or any other identity gives false.
     */
    private boolean readMsgSetting() {
        boolean isEnable = false;
        if (UniUserManager.getInstance().isLogin()) {
            if (UniUserManager.getInstance().getIdentity() == 1) {
                isEnable = ProfileManager.getInstance().getHotProfile().getResult().getUser().isPushNotification();
            } else if (UniUserManager.getInstance().getIdentity() == 2) {
                isEnable = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().isPushNotification();
            }
        }

        return isEnable;
    }


    /**
     * The profile is updated only for a logged-in identity 1 or 2. The server call is made in
     * every case, with "1" for enabled and "0" for disabled; if it fails, the profile flag and the
     * switch return to the old value.
     */
    private void writeMsgSetting(final boolean isEnable) {
        // The profile flag is set before the server replies, so readMsgSetting returns the new
        // value at once.
        if (UniUserManager.getInstance().isLogin()) {
            if (UniUserManager.getInstance().getIdentity() == 1) {
                ProfileManager.getInstance().getHotProfile().getResult().getUser().setIsPushNotification(isEnable);
            } else if (UniUserManager.getInstance().getIdentity() == 2) {
                ProfileManager.getInstance().getMerchantProfile().getResult().getUser().setIsPushNotification(isEnable);
            }
        }

        // Sends "1" or "0"; a successful reply needs no action because the flag and the switch
        // already hold the new value.
        UserApi.setPushSwitch(isEnable ? "1" : "0",
                new IUniRequestCallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData mgBaseData) {
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The profile flag is reverted before the isNotSafe check, so it goes back
                        // even when the switch is left alone.
                        if (UniUserManager.getInstance().isLogin()) {
                            if (UniUserManager.getInstance().getIdentity() == 1) {
                                ProfileManager.getInstance().getHotProfile().getResult().getUser().setIsPushNotification(!isEnable);
                            } else if (UniUserManager.getInstance().getIdentity() == 2) {
                                ProfileManager.getInstance().getMerchantProfile().getResult().getUser().setIsPushNotification(!isEnable);
                            }
                        }
                        if (isNotSafe()) {
                            return;
                        }
                        // The guard wraps setStatus so that, if the switch notifies its listener,
                        // no request goes out for the revert. Example: turning it ON sends "1"; on
                        // failure the flag becomes false and the switch goes back to OFF.
                        mMsgSwitchReverting = true;
                        mMsgSwitchBtn.setStatus(isEnable ? SwitchButton.STATUS.OFF : SwitchButton.STATUS.ON);
                        mMsgSwitchReverting = false;
                    }
                }
        );
    }

    private boolean readPushSetting() {
        // Defaults to true, so the push switch starts ON until the user first turns it off.
        return MGPreferenceManager.instance().getBoolean("key_setting_push", true);
    }

    private void writePushSetting(boolean isEnable) {
        MGPreferenceManager.instance().setBoolean("key_setting_push", isEnable);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id rather than on the field, so every row registered in initData is
        // listed here.
        int id = v.getId();
        if (id == R.id.u_biz_rl_cache) {
            toCleanCache();
        } else if (id == R.id.u_biz_rl_feed) {
            toFeed();
        } else if (id == R.id.u_biz_rl_share) {
            toRecommend();
        } else if (id == R.id.u_biz_rl_about) {
            toAbout();
        } else if (id == R.id.u_biz_rl_profile) {
            toProfile();
        } else if (id == R.id.u_biz_tv_logout_btn) {
            // show dialog
            new AlertDialog.Builder(this)
                .setTitle(getString(R.string.u_biz_exit_comfirm))
                .setNegativeButton(getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.u_biz_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // All three logout outcomes hide the progress and open the home URI, and
                        // each first returns early when isNotSafe() is true.
                        showProgress();
                        UniUserManager.getInstance().logout(new UniUserManager.OnLogoutNotifyListener() {
                            @Override
                            public void onLogoutCancel() {
                                if (isNotSafe()) {
                                    return;
                                }
                                hideProgress();
                                Uni2Act.toUriAct(SettingAct.this, "uni://home");
                            }

                            @Override
                            public void onLogoutSuccess() {
                                if (isNotSafe()) {
                                    return;
                                }
                                hideProgress();
                                Uni2Act.toUriAct(SettingAct.this, "uni://home");
                            }

                            @Override
                            public void onLogoutFailed() {
                                if (isNotSafe()) {
                                    return;
                                }
                                hideProgress();
                                Uni2Act.toUriAct(SettingAct.this, "uni://home");
                            }
                        });
                    }
                }).create().show();
        } else if (id == R.id.u_biz_rl_password_modify) {
            PassWordModify.startAct(this);
        } else if (id == R.id.u_biz_rl_call_server) {
            // Builds a tel: URI from tell and starts ACTION_CALL with it.
            String tell = "";
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tell));  // 直接拨打电话
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        // Picks true or false from the switch's status and resends it before the base onPause
        // runs.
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
     * Otto subscriber for integer bus events; only the login-success and logout-success actions
     * refresh the rows.
     */
    @Subscribe
    public void onAction(Integer msgType) {
        // login / logout events
        if (BusData.ACTION_LOGIN_SUCCESS == msgType.intValue()
                || BusData.ACTION_LOGOUT_SUCCESS == msgType.intValue()) {
            setLoginStatus();
        }
    }

    /**
     * Receives BindMGJInfo bus events and takes no action.
     */
    @Subscribe
    public void onBrivazoBindInfo(BusData.BindMGJInfo bind) {
    }

    /**
     * Identity 1 opens the link taken from the hot profile's user, identity 2 opens a fixed
     * merchant edit URI, and a logged-out user or any other identity does nothing.
     */
    private void toProfile() {
        if (UniUserManager.getInstance().isLogin()) {
            if (UniUserManager.getInstance().getIdentity() == 1) {
                Uni2Act.toUriAct(this, ProfileManager.getInstance().getHotProfile().getUser().getProfileDescLink());
            } else if (UniUserManager.getInstance().getIdentity() == 2) {
                Uni2Act.toUriAct(this, "uni://merchantprofileedit");
            }
        }
    }

    private void toAbout() {
        Uni2Act.toUriAct(this, "uni://about");
    }

    private void toRecommend() {
        // Opens the share dialog with the app title and content strings, plus the link and icon
        // URL from WelcomeManager, sourced as App with a null final argument.
        showShareDialog(getString(R.string.u_biz_recommend_to_friends), getShareTitle(),
                getShareContent(), getShareLink(), getShareImgUrl(), ShareDialog.SourceType.App, null);
    }

    private void toFeed() {
        Uni2Act.toUriAct(this, "uni://feed");
    }

    private void toCleanCache() {
        doDeleteCacheTask();
    }

    private void toMsg() {
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    private static final String PICASSO_CACHE = "picasso-cache";
    private CalcCacheSizeTask mCalcCacheSizeTask = null;
    private DeleteCacheTask mDeleteCacheTask = null;

    /**
     * Picasso's disk cache folder under the app's internal cache directory.
     */
    private File getImageCacheDir() {
        return new File(getApplicationContext().getCacheDir(), PICASSO_CACHE);
    }

    /**
     * Cancels any earlier count so that only one task updates mCacheTv. The cache directory is
     * always passed first, because doInBackground treats a second argument as the hide directory.
     * If neither directory exists, no task starts and the cache text stays as it was.
     */
    private void doCalcCacheSizeTask() {
        // already exist
        if (mCalcCacheSizeTask != null) {
            mCalcCacheSizeTask.cancel(true);
            mCalcCacheSizeTask = null;
        }
        File cacheDir = getImageCacheDir();
        File hideDir = ToolUtil.getHideDefaultSaveDir();

        if (cacheDir.exists()) {
            if (hideDir.exists()) {
                // cache and hide both exists
                mCalcCacheSizeTask = new CalcCacheSizeTask();
                mCalcCacheSizeTask.execute(cacheDir, hideDir);
            } else {
                // only cache exists
                mCalcCacheSizeTask = new CalcCacheSizeTask();
                mCalcCacheSizeTask.execute(cacheDir);
            }
        } else {
            if (hideDir.exists()) {
                // only hide exists
                mCalcCacheSizeTask = new CalcCacheSizeTask();
                mCalcCacheSizeTask.execute(hideDir);
            }
        }
    }

    /**
     * Uses the same argument rules as doCalcCacheSizeTask, so a running delete is cancelled before
     * a new one starts and nothing runs when neither directory exists.
     */
    private void doDeleteCacheTask() {
        // already exist
        if (mDeleteCacheTask != null) {
            mDeleteCacheTask.cancel(true);
            mDeleteCacheTask = null;
        }

        File cacheDir = getImageCacheDir();
        File hideDir = ToolUtil.getHideDefaultSaveDir();

        if (cacheDir.exists()) {
            if (hideDir.exists()) {
                // cache and hide both exists
                mDeleteCacheTask = new DeleteCacheTask();
                mDeleteCacheTask.execute(cacheDir, hideDir);
            } else {
                // only cache exists
                mDeleteCacheTask = new DeleteCacheTask();
                mDeleteCacheTask.execute(cacheDir);
            }
        } else {
            if (hideDir.exists()) {
                // only hide exists
                mDeleteCacheTask = new DeleteCacheTask();
                mDeleteCacheTask.execute(hideDir);
            }
        }
    }

    /**
     * Cancelled tasks skip onPostExecute and call onCancelled, which hides the progress shown in
     * onPreExecute.
     */
    @Override
    public void onStop() {
        super.onStop();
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
     * Sums file sizes in the background, adding the second directory only when two are passed.
     */
    private class CalcCacheSizeTask extends AsyncTask<File, Void, Long> {

        @Override
        protected Long doInBackground(File... dirs) {
            long size = 0L;

            // dirs[0] is whichever directory exists first, which is the hide directory when the
            // cache directory is missing.
            File cacheDir = dirs[0];
            try {
                // A failure to read one directory is ignored, so the total counts whatever the
                // other directory adds.
                size += getContentsLength(cacheDir);
            } catch (IOException e) {
            }

            if (dirs.length == 2) {
                File hideDir = dirs[1];
                try {
                    size += getContentsLength(hideDir);
                } catch (IOException e) {
                }
            }

            return size;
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
        protected void onPostExecute(Long size) {
            super.onPostExecute(size);
            hideProgress();
            // Bytes become megabytes with one decimal: 5242880 bytes gives 5.0 and 1572864 bytes
            // gives 1.5, shown as "5.0M" and "1.5M". The format uses the default locale's decimal
            // mark.
            float cacheSize = (float) size / 1024f / 1024f;
            String cacheText = String.format(String.format("%.1f", cacheSize) + "M");
            mCacheTv.setText(cacheText);
        }

        /**
         * listFiles returns null for a missing or unreadable path, so such paths count as zero.
         * Subdirectories are walked depth first, and a cancel stops the loop and returns the
         * partial sum.
         */
        private long getContentsLength(File dir) throws IOException {
            File[] contents = dir.listFiles();
            if (contents == null || contents.length == 0) {
                return 0L;
            }

            long length = 0L;
            for (File file : contents) {
                if (isCancelled()) {
                    break;
                }
                if (file.isFile()) {
                    length += file.length();
                } else {
                    // recursively
                    length += getContentsLength(file);
                }
            }

            return length;
        }
    }

    /**
     * Deletes everything inside the given directories but keeps the directories themselves.
     */
    private class DeleteCacheTask extends AsyncTask<File, Void, Boolean> {

        @Override
        protected Boolean doInBackground(File... dirs) {
            // Only a failure in the first directory sets the result to false; the second
            // directory's errors are ignored.
            boolean isSuccess = true;

            File cacheDir = dirs[0];
            try {
                deleteContents(cacheDir);
            } catch (IOException e) {
                isSuccess = false;
            }

            if (dirs.length == 2) {
                File hideDir = dirs[1];
                try {
                    deleteContents(hideDir);
                } catch (IOException e) {
                }
            }

            return isSuccess;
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
            // Clears the size text and shows the toast; the Boolean result is not checked here.
            mCacheTv.setText("");
            PinkToast.makeText(SettingAct.this, R.string.u_biz_setting_cache_cleaned, Toast.LENGTH_SHORT).show();
        }

        // recursive
        private void deleteContents(File directory) throws IOException {
            // Unlike getContentsLength, a null listing here throws, which stops the whole pass
            // over this directory.
            File[] files = directory.listFiles();
            if (files == null) {
                throw new IOException("not a readable directory: " + directory);
            }

            for (File file : files) {
                if (isCancelled()) {
                    break;
                }
                // A subdirectory is emptied before its own delete, since File.delete removes only
                // empty directories; the first file that fails to delete aborts the pass.
                if (file.isDirectory()) {
                    // recursively
                    deleteContents(file);
                }
                if (!file.delete()) {
                    throw new IOException("failed to delete file: " + file);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A logged-out user leaving this screen is first sent to the hotList URI, and then super
        // finishes this activity as usual.
        if (!UniUserManager.getInstance().isLogin()) {
            Uni2Act.toUriAct(this, "uni://hotList");
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items here, so the options menu stays enabled.
        return true;
    }


    private String getShareTitle() {
        return getString(R.string.u_biz_share_app_title);
    }

    private String getShareContent() {
        return getString(R.string.u_biz_share_app_content);
    }

    private String getShareLink() {
        // The share link and icon URL come from WelcomeManager at click time, not when the screen
        // is created.
        return WelcomeManager.getInstance().getShareAppLink();
    }

    private String getShareImgUrl() {
        return WelcomeManager.getInstance().getShareAppIconUrl();
    }

}
