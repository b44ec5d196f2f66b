/*
 * Completes account creation for the mobile number passed in the opening uri. Opening the page
 * starts a 60-second resend countdown. A Timer thread posts one message per second to a Handler,
 * and the Handler updates the resend label, re-enabling it and cancelling the timer at zero. The
 * finish button checks the name, password and SMS code. It then trades the code for a token,
 * cached in mToken so later attempts skip the check, and registers. After that it uploads the
 * picked avatar and saves its server path. The page registers with the bus in onCreate and
 * unregisters in onDestroy, and closes or shows an identity dialog on bus actions.
 */
package com.brivazo.uni.login.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.api.MineApi;
import com.brivazo.uni.login.api.PublishApi;
import com.brivazo.uni.login.api.UserApi;
import com.brivazo.uni.login.data.SaveAvatarData;
import com.brivazo.uni.login.data.UploadImageData;
import com.brivazo.uni.login.utils.LoginBusUtil;
import com.brivazo.uni.login.widgets.SelectIdentityDialog;
import com.brivazo.uni.user.data.login.CheckSMSData;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is used to finish your account.
 */
public class RegisterUserAct extends UniBaseAct
{
    /**
     * Base uri; start appends "?mobile=" and the number to it.
     */
    public static final String JUMP_URL = "uni://registeruser";

    /**
     * what-code for each countdown tick posted by ResendCountdownTask.
     */
    private static final int MSG_UPDATE_RESEND_TIME = 0x1001;

    private View mRootView = null;
    private WebImageView mAvatar = null;
    private EditText mUserNameET = null;
    private EditText mPwdET = null;
    private EditText mCheckCodeET = null;
    private TextView mResendReminder = null;
    private TextView mFinishBtn = null;

    private Dialog mSelectIdentityDialog = null;

    /**
     * Stays "" when the intent has no data uri, because finish() is only called when a uri exists
     * but lacks the parameter.
     */
    private String mMobile = "";
    private Timer mTimer = null;
    /**
     * Replaced by a new task and timer on each countdown start.
     */
    private ResendCountdownTask mTimerTask = null;
    private Handler mHandler = null;

    /**
     * Local path of the picked avatar; while it is null, uploadAvatar does nothing.
     */
    private String mAvatarPath = null;
    /**
     * Token from a successful code check; once set, register() skips the check and reuses it.
     */
    private String mToken = null;

    public static void start(Context context, String mobile)
    {
        if (context != null)
        {
            // The context must be an Activity, or the cast throws.
            Uni2Act.toUriAct((Activity) context, JUMP_URL + "?mobile=" + mobile);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LayoutInflater.from(this).inflate(R.layout.u_login_act_register_user, mBodyLayout, true);
        // Paired with unregister in onDestroy so bus actions stop reaching a destroyed page.
        getBus().register(this);

        initParams();
        initView();
        initData();
        pageEvent();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        getBus().unregister(this);
        // Cancels the countdown so no more ticks are posted after destroy.
        stopResendTimer();
    }

    private void initParams()
    {
        Uri uri = getIntent().getData();
        if (uri != null)
        {
            mMobile = uri.getQueryParameter("mobile");

            if (TextUtils.isEmpty(mMobile))
            {
                finish();
            }
        }
    }

    private void initView()
    {
        setTitle(R.string.u_login_register);

        mRootView = this.findViewById(R.id.u_login_root_view);
        mAvatar = (WebImageView) findViewById(R.id.u_login_avatar);
        mUserNameET = (EditText) findViewById(R.id.u_login_et_user_name);
        mPwdET = (EditText) findViewById(R.id.u_login_et_password);
        mCheckCodeET = (EditText) findViewById(R.id.u_login_verify_code);
        mResendReminder = (TextView) findViewById(R.id.u_login_resend_reminder);
        mFinishBtn = (TextView) findViewById(R.id.u_login_btn_finish);

        mResendReminder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doSendCheckCodeAction();
            }
        });

        mAvatar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toPickImage();
            }
        });
        // Placeholder background shown until an avatar is picked.
        mAvatar.setBackgroundResource(R.drawable.u_login_default_avatar_register);

        mFinishBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                register();
            }
        });
    }

    private void initData()
    {
        // The handler must exist before the timer starts, because the first tick runs at once and
        // posts through mHandler.
        initHandler();
        initCodeAction();
    }

    private void toPickImage()
    {
        // Request code 1002 is the one onActivityResult checks. The crop size is 276dp on both
        // sides.
        ImagePickerImplActivity.toPick(this,
                1002,
                0,
                1,
                true,
                ScreenTools.instance().dip2px(276),
                ScreenTools.instance().dip2px(276));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1002
                && resultCode == Activity.RESULT_OK
                && data != null)
        {
            // The picker's result arrives as an IEditor under "transfer_edit_flag". Only the first
            // edited image's original path becomes the avatar.
            IEditor editor = data.getParcelableExtra("transfer_edit_flag");
            if (editor != null) {
                List<EditedImageData> editedImageDatas = editor.getEditedData();
                if (editedImageDatas != null && editedImageDatas.size() > 0) {
                    setAvatar(editedImageDatas.get(0).imagePathOriginal);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setAvatar(String imgPath)
    {
        if (!TextUtils.isEmpty(imgPath))
        {
            mAvatarPath = imgPath;
            File file = new File(mAvatarPath);
            // The local file is shown through a file uri with 2dp rounded corners. Nothing is
            // uploaded until registration succeeds.
            mAvatar.setRoundCornerImageUrl(Uri.fromFile(file).toString(), ScreenTools.instance().dip2px(2));
        }
    }

    private void uploadAvatar()
    {
        if (mAvatarPath != null)
        {
            Bitmap bitmap = BitmapUtil.getBitmapFromPath(this, mAvatarPath, null);
            if (bitmap != null)
            {
                PublishApi.imageUpload(bitmap, new UICallback<UploadImageData>()
                {
                    @Override
                    public void onSuccess(UploadImageData data)
                    {
                        hideProgress();
                        if (data != null)
                        {
                            // The server path from the upload response is what gets saved as the
                            // user's avatar.
                            saveAvatar(data.getResult().getPath());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                        hideProgress();
                    }
                });
            }
        }
    }

    private void initCodeAction()
    {
        // The countdown starts on open without an SMS request here, so the label is disabled for
        // the first 60 seconds.
        mResendReminder.setEnabled(false);
        startResendTimer();
    }

    // resend button clicked.
    private void doSendCheckCodeAction()
    {
        // The label is disabled and a fresh 60-second countdown starts before the request goes
        // out.
        mResendReminder.setEnabled(false);
        startResendTimer();

        // A failure ends the countdown, so the code can be asked for again.
        getRegisterSMS();
    }

    private void initHandler()
    {
        mHandler = new Handler(new Handler.Callback()
        {
            public boolean handleMessage(Message msg)
            {
                // Only countdown ticks are handled. Returning false still lets the Handler's own
                // handleMessage run.
                if (MSG_UPDATE_RESEND_TIME == msg.what)
                {
                    adjustResendTime(msg.arg1);
                }

                return false;
            }
        });
    }

    private void getRegisterSMS()
    {
        UserApi.getRegisterSMS(mMobile, new UICallback<MGBaseData>()
        {
            @Override
            public void onSuccess(MGBaseData data)
            {

            }

            @Override
            public void onFailure(int code, String msg)
            {
                if (!isNotSafe())
                {
                    // Passing 0 restores the label, enables it and cancels the timer. Removing
                    // queued ticks keeps an already posted count from overwriting that label.
                    adjustResendTime(0);
                    mHandler.removeMessages(MSG_UPDATE_RESEND_TIME);
                }
            }
        });
    }

    private void adjustResendTime(int seconds)
    {
        String txt = "";

        // A positive value fills the countdown string resource with the number, for example 42.
        // Zero or less restores the send label and ends the countdown.
        if (seconds > 0)
        {
            txt = String.format(getString(R.string.u_login_resend_after_seconds), seconds);
            mResendReminder.setText(txt);
        }
        else
        {
            mResendReminder.setText(R.string.u_login_send_check_code);
            mResendReminder.setEnabled(true);
            stopResendTimer();
        }
    }

    private void startResendTimer()
    {
        mTimer = new Timer();
        mTimerTask = new ResendCountdownTask();
        mTimerTask.setInitTime(60);
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }

    private void stopResendTimer()
    {
        // Guards the case where no timer has been created yet.
        if (mTimer != null)
        {
            mTimer.cancel();
        }
    }

    private void register()
    {
        hideKeyboard();

        final String userName = mUserNameET.getText().toString().trim();
        final String password = mPwdET.getText().toString().trim();
        final String checkCode = mCheckCodeET.getText().toString().trim();
        // Checks run in order and the first failure shows a toast and stops. The trimmed name may
        // not start with a digit: "9abc" matches ^(\d+)(.*) and is rejected, while "a9" passes.
        if(TextUtils.isEmpty(userName))
        {
            PinkToast.makeText(this,R.string.u_login_toast_no_user_name_input,Toast.LENGTH_SHORT).show();
        }
        else if(userName.matches("^(\\d+)(.*)"))
        {
            PinkToast.makeText(this,R.string.u_login_toast_no_number_start_in_name,Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(password))
        {
            PinkToast.makeText(this,R.string.u_login_toast_no_pwd_input,Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(checkCode))
        {
            PinkToast.makeText(this,R.string.u_login_toast_no_check_code_input,Toast.LENGTH_SHORT).show();
        }
        else
        {
            // register.
            final String ua = UniUserManager.getInstance().getUserAgent();
            // Without a cached token, the code is checked first and registration follows in the
            // callback. With one, any newly typed code is not rechecked.
            if (TextUtils.isEmpty(mToken)) {
                UserApi.checkRegisterSMS(mMobile, checkCode, new UICallback<CheckSMSData>()
                {
                    @Override
                    public void onSuccess(CheckSMSData checkData)
                    {
                        if (isNotSafe() || checkData == null) {
                            return;
                        }

                        // Cached before registering, so a failed register can be retried without
                        // another code check.
                        mToken = checkData.getResult().getToken();
                        registerUser(mToken, userName, password, ua);
                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {

                    }
                });
            } else {
                registerUser(mToken, userName, password, ua);
            }
        }
    }

    private void registerUser(String token, String uname, String password, String ua) {
        // Logs an analytics event before the request, and another on success.
        MGVegetaGlass.instance().event("8131011");
        UserApi.register(token, uname, password, ua, new UICallback<UniLoginData>() {
            @Override
            public void onSuccess(UniLoginData data) {
                MGVegetaGlass.instance().event("8131012");
                // The successful login data is handed to the user manager before the isNotSafe
                // check, so it is recorded even if the page can no longer update.
                UniUserManager.getInstance().registerComplete(data);
                if(isNotSafe())
                {
                    return;
                }
                // The avatar upload starts only after registration succeeds.
                uploadAvatar();
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    private void saveAvatar(final String avatar_url)
    {
        // An empty path from the upload is ignored and nothing is saved.
        if (TextUtils.isEmpty(avatar_url))
        {
            return;
        }
        MineApi.updateAvatar(avatar_url, new IUniRequestCallback<SaveAvatarData>()
        {
            @Override
            public void onSuccess(SaveAvatarData response)
            {
                // notify other pages through the bus.
                LoginBusUtil.sendAction(4103);
            }

            @Override
            public void onFailure(int i, String s)
            {

            }
        });
    }

    @Subscribe
    public void onAction(Integer action)
    {
        // For action 4097, an identity of 0 opens the selection dialog and any other identity
        // closes the page. Action 4110 always closes it.
        if (action == 4097)
        {
            if (UniUserManager.getInstance().getIdentity() == 0)
            {
                showIdentitySelectDialog();
            }
            else
            {
                finish();
            }
        }
        else if (action == 4110) {
            finish();
        }
    }

    private void showIdentitySelectDialog()
    {
        // The dialog is built once and reused on later calls.
        if (mSelectIdentityDialog == null)
        {
            SelectIdentityDialog.Builder builder = new SelectIdentityDialog.Builder(this);
            mSelectIdentityDialog = builder.create();
        }
        mSelectIdentityDialog.show();
    }

    class ResendCountdownTask extends TimerTask
    {
        /**
         * Seconds left. setInitTime overrides it before scheduling.
         */
        private int mSecond = 60;

        public void setInitTime(int second)
        {
            mSecond = second;
        }

        @Override
        public void run()
        {
            // Runs on the Timer thread and only posts the clamped value. Starting at 60, messages
            // carry 60, 59 … 1, then 0 at about 60 seconds. The handler then cancels the timer;
            // until then, any further tick would also carry 0.
            Message msg = new Message();
            msg.what = MSG_UPDATE_RESEND_TIME;
            msg.arg1 = (mSecond > 0 ? mSecond : 0);
            mHandler.sendMessage(msg);
            mSecond--;
        }
    }
}
