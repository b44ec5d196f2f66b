/*
 * Collects a user name, password and SMS check code for a mobile number passed in the launch URI,
 * then registers the account and, if one was picked, uploads an avatar. A one-second
 * java.util.Timer counts down from 60 on a background thread and posts each value to a main-thread
 * Handler, which updates or re-enables the resend label. Registration runs as a chain of
 * callbacks: the SMS code is exchanged for a token, the token registers the user, and on success
 * the avatar is uploaded and then saved to the profile. The screen closes when the event bus
 * delivers a register-success action, possibly after an identity choice dialog.
 */
package com.brivazo.uni.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.picker.ImagePickerImplActivity;
import com.brivazo.uni.api.MineApi;
import com.brivazo.uni.api.PublishApi;
import com.brivazo.uni.api.UserApi;
import com.brivazo.uni.data.login.CheckSMSData;
import com.brivazo.uni.data.login.UniLoginData;
import com.brivazo.uni.data.mine.SaveAvatarData;
import com.brivazo.uni.data.mine.UploadImageData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BitmapUtil;
import com.brivazo.uni.util.BlurScreen;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.util.picker.IEditor;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.popdialog.SelectIdentityDialog;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterUserAct extends UniBaseAct {
    /**
     * Scheme URI routed to this screen; start appends the mobile number to it as the query
     * parameter that initParams reads back.
     */
    public static final String JUMP_URL = "uni://registeruser";

    /**
     * Message code the Handler checks, so only countdown ticks reach adjustResendTime.
     */
    private static final int MSG_UPDATE_RESEND_TIME = 0x1001;

    private View mRootView = null;
    private ImageView mBackBtn = null;
    private WebImageView mAvatar = null;
    private EditText mUserNameET = null;
    private EditText mPwdET = null;
    private EditText mCheckCodeET = null;
    private TextView mResendReminder = null;
    private TextView mFinishBtn = null;

    private Dialog mSelectIdentityDialog = null;

    /**
     * Mobile number read from the launch URI; it stays empty if the intent carries no URI, and
     * every SMS request and check is sent for it.
     */
    private String mMobile = "";
    private Timer mTimer = null;
    private AutoScrollTimerTask mTimerTask = null;
    private Handler mHandler = null;

    /**
     * Local file path of the picked avatar; while it is null no upload happens after registration.
     */
    private String mAvatarPath = null;
    /**
     * Token returned by the SMS check; once set, later taps on finish skip the check and register
     * with it directly.
     */
    private String mToken = null;

    /**
     * The context must be an Activity, since it is cast for the blurred-screen transition; a null
     * context does nothing.
     */
    public static void start(Context context, String mobile) {
        if (context != null) {
            Uni2Act.toUriActWithBlurredScreen((Activity) context,
                    JUMP_URL + "?mobile=" + mobile);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.act_register_user, null);
        mBodyLayout.addView(contentView);
        // Registered before initialisation so bus actions reach onAction for the life of the
        // screen; onDestroy unregisters.
        getBus().register(this);
        initParams();
        initView();
        initData();
        pageEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
        // Cancelling the timer here stops ticks from being posted after the screen is gone.
        stopResendTimer();
    }

    /**
     * Closes the screen when the URI has an empty or missing mobile parameter; finish does not end
     * onCreate, so initView and initData still run.
     */
    private void initParams() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            mMobile = uri.getQueryParameter("mobile");
            if (TextUtils.isEmpty(mMobile)) {
                finish();
            }
        }
    }

    private void initView() {
        hideTitle();

        mRootView = (View) findViewById(R.id.root_view);

        mBackBtn = (ImageView) findViewById(R.id.btn_back);
        mAvatar = (WebImageView) findViewById(R.id.avatar);
        mUserNameET = (EditText) findViewById(R.id.et_user_name);
        mPwdET = (EditText) findViewById(R.id.et_password);
        mCheckCodeET = (EditText) findViewById(R.id.verify_code);
        mResendReminder = (TextView) findViewById(R.id.resend_reminder);
        mFinishBtn = (TextView) findViewById(R.id.btn_finish);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mResendReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSendCheckCodeAction();
            }
        });
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPickImage();
            }
        });
        mAvatar.setBackgroundResource(R.drawable.default_avatar_register);

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * initHandler must run before initCodeAction, because the timer's first tick fires immediately
     * and is posted through mHandler.
     */
    private void initData() {
        initHandler();

        //blur
        BlurScreen.getInstance().setBackgroundWithBlurredImage(this, mRootView);

        // Opening the screen starts the 60-second countdown with the resend label disabled but
        // sends no SMS; a request is made only when the label is tapped after the countdown ends.
        initCodeAction();
    }

    /**
     * Opens the picker asking for a 100 by 100 crop; the request code must match the one checked
     * in onActivityResult.
     */
    private void toPickImage() {
        Intent cameraIntent = new Intent(this, ImagePickerImplActivity.class);
        cameraIntent.putExtra("transfer_goods_flag", true);
        cameraIntent.putExtra("transformer_image_need_crop", true);
        cameraIntent.putExtra("transformer_image_crop_width", 100);
        cameraIntent.putExtra("transformer_image_crop_height", 100);
        startActivityForResult(cameraIntent, 1024 * 1024 * 2 + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the picker request is handled; cancelled picks and other
        // requests go to super unchanged.
        if (1024 * 1024 * 2 + 1 == requestCode && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                IEditor editor = (IEditor) data.getParcelableExtra("transfer_edit_flag");
                if (null != editor) {
                    List<EditedImageData> editImgDataList = editor.getEditedData();
                    if (null != editImgDataList && editImgDataList.size() > 0) {
                        // Only the first edited image is used, by its original path.
                        setAvatar(editImgDataList.get(0).imagePathOriginal);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the path for the upload after registration and shows it at once as a local file URI,
     * with corners of 2 dp converted to pixels; an empty path keeps the previous avatar.
     */
    private void setAvatar(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            mAvatarPath = imgPath;
            File avatarFile = new File(mAvatarPath);
            mAvatar.setRoundCornerImageUrl(Uri.fromFile(avatarFile).toString(),
                    ScreenTools.instance(this).dip2px(2));
        }
    }

    /**
     * Decodes the stored file to a Bitmap and uploads it, then passes the server path from the
     * reply to saveAvatar. Nothing happens if no avatar was picked or decoding returns null.
     */
    private void uploadAvatar() {
        if (null != mAvatarPath) {
            Bitmap bitmap = BitmapUtil.getBitmapFromPath(this, mAvatarPath, null);

            if (null != bitmap) {
                PublishApi.imageUpload(bitmap, new UICallback<UploadImageData>() {
                    @Override
                    public void onSuccess(UploadImageData data) {
                        hideProgress();
                        if (null != data) {
                            String avatarPath = data.getResult().getPath();
                            saveAvatar(avatarPath);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideProgress();
                    }
                });
            }
        }
    }

    private void initCodeAction() {
        mResendReminder.setEnabled(false);
        startResendTimer();
    }

    /**
     * Disables the label and restarts the countdown before the request goes out, so repeated taps
     * cannot send several requests while it runs.
     */
    private void doSendCheckCodeAction() {
        mResendReminder.setEnabled(false);
        startResendTimer();
        getRegisterSMS();
    }

    /**
     * Created on the main thread during onCreate, so messages posted from the timer thread are
     * handled on the main thread, where the label can be changed.
     */
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (MSG_UPDATE_RESEND_TIME == msg.what) {
                    adjustResendTime(msg.arg1);
                }

                return false;
            }
        });
    }

    private void getRegisterSMS() {
        UserApi.getRegisterSMS(mMobile, new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData) {

            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the countdown ends at once so the user can retry; pending tick
                // messages are then removed so a queued value such as 57 cannot rewrite the label
                // after it was reset.
                if (!isNotSafe()) {
                    adjustResendTime(0);
                    mHandler.removeMessages(MSG_UPDATE_RESEND_TIME);
                }
            }
        });
    }

    /**
     * Positive values show the formatted wait, e.g. 45 fills the resend_after_seconds text with
     * 45; zero or less restores the send label, enables it and cancels the timer.
     */
    private void adjustResendTime(int seconds) {
        if (seconds > 0) {
            mResendReminder.setText(
                    String.format(getString(R.string.resend_after_seconds), seconds));
        } else {
            mResendReminder.setText(R.string.send_check_code);
            mResendReminder.setEnabled(true);
            stopResendTimer();
        }
    }

    /**
     * Each call builds a new Timer whose task posts 60 immediately, then 59, 58 and so on each
     * second, reaching 0 after 60 seconds, which ends the countdown through adjustResendTime.
     */
    private void startResendTimer() {
        mTimer = new Timer();
        mTimerTask = new AutoScrollTimerTask();
        mTimerTask.setInitTime(60);
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }

    /**
     * Timer.cancel discards the scheduled runs, and a cancelled Timer cannot be reused, so
     * startResendTimer always builds a new one.
     */
    private void stopResendTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Checks the fields in this order and shows a toast for the first failure only: empty name,
     * name starting with a digit, empty password, empty code.
     */
    private void register() {
        hideKeyboard();

        final String userName = mUserNameET.getText().toString().trim();
        final String password = mPwdET.getText().toString().trim();
        final String checkCode = mCheckCodeET.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            UniToast.makeText(this, R.string.toast_no_user_name_input, Toast.LENGTH_SHORT).show();
        } else if (userName.matches("^(\\d+)(.*)")) {
            UniToast.makeText(this, R.string.toast_no_number_start_in_name, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            UniToast.makeText(this, R.string.toast_no_pwd_input, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(checkCode)) {
            UniToast.makeText(this, R.string.toast_no_check_code_input, Toast.LENGTH_SHORT).show();
        } else {
            final String ua = getUserManager().getUserAgent();
            // Without a token, the code is first checked for the mobile number; the returned token
            // is cached in mToken and used for registration.
            if (TextUtils.isEmpty(mToken)) {
                UserApi.checkRegisterSMS(mMobile, checkCode, new UICallback<CheckSMSData>() {

                    @Override
                    public void onSuccess(CheckSMSData checkData) {
                        if (!isNotSafe()
                                && null != checkData) {
                            mToken = checkData.getResult().getToken();
                            registerUser(mToken, userName, password, ua);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            } else {
                registerUser(mToken, userName, password, ua);
            }
        }
    }

    /**
     * Logs one event before the request and another on success; the session is stored through
     * registerComplete before the avatar upload starts.
     */
    private void registerUser(String code, String uname, String password, String ua) {
        MGVegetaGlass.instance().event("8131011");
        UserApi.register(code, uname, password, ua, new UICallback<UniLoginData>() {
            @Override
            public void onSuccess(UniLoginData loginData) {
                MGVegetaGlass.instance().event("8131012");
                getUserManager().registerComplete(loginData);
                if (!isNotSafe()) {
                    uploadAvatar();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * An empty server path skips the profile update; on success a bus action tells other screens
     * that the avatar changed.
     */
    private void saveAvatar(String path) {
        if (!TextUtils.isEmpty(path)) {
            MineApi.updateAvatar(path, new UICallback<SaveAvatarData>() {
                @Override
                public void onSuccess(SaveAvatarData data) {
                    BusUtil.sendAction(BusUtil.ACTION_MINE_AVATAR_CHANGE);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    /**
     * Otto delivers Integer actions here. A register-success action with identity 0 opens the
     * identity dialog and waits for the identity-selected action before closing; any other
     * identity closes the screen at once.
     */
    @Subscribe
    public void onAction(Integer action) {
        if (action == BusUtil.ACTION_REGISTER_SUCCESS) {
            if(UniUserManager.getInstance(this).getIdentity() == 0) {
                 showIdentitySelectDialog();
            } else {
                finish();
            }
        } else if (action == BusUtil.ACTION_IDENTITY_SELECTED) {
            finish();
        }
    }

    /**
     * Built on first use and reused, so repeated success actions show the same dialog.
     */
    private void showIdentitySelectDialog() {
        if(mSelectIdentityDialog == null){
            SelectIdentityDialog.Builder builder = new SelectIdentityDialog.Builder(this);
            mSelectIdentityDialog = builder.create();
        }
        mSelectIdentityDialog.show();
    }

    /**
     * The task to update second.
     */
    class AutoScrollTimerTask extends TimerTask {
        /**
         * Seconds left. Each run posts the current value clamped at 0, then decrements it; it runs
         * on the Timer thread and touches no views, leaving all label changes to the Handler.
         */
        private int mSecond = 60;

        public void setInitTime(int second) {
            mSecond = second;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = MSG_UPDATE_RESEND_TIME;
            msg.arg1 = mSecond > 0 ? mSecond : 0;
            mHandler.sendMessage(msg);
            mSecond--;
        }
    }

}
