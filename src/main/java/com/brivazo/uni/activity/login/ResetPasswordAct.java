/*
 * Resets a password for a phone number typed by the user, using an SMS check code. Tapping the
 * resend label disables it, starts a 60-second java.util.Timer countdown whose ticks are posted to
 * a main-thread Handler, and requests a code for the entered number. Tapping finish validates the
 * fields, exchanges the code for a token and sends the token with the new password; the screen
 * closes when the reset succeeds. Unlike registration, no countdown runs when the screen opens and
 * no token is kept between taps.
 */
package com.brivazo.uni.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.UserApi;
import com.brivazo.uni.data.login.CheckSMSData;
import com.brivazo.uni.util.BlurScreen;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;
import com.squareup.otto.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://resetpassword";

    /**
     * Message code the Handler checks, so only countdown ticks reach adjustResendTime.
     */
    private static final int MSG_UPDATE_RESEND_TIME = 0x1001;

    private View mRootView = null;
    private ImageView mBackBtn = null;
    private EditText mPhoneET = null;
    private EditText mPwdET = null;
    private EditText mCheckCodeET = null;
    private TextView mResendReminder = null;
    private TextView mFinishBtn = null;

    private Timer mTimer = null;
    private AutoScrollTimerTask mTimerTask = null;
    private Handler mHandler = null;

    /**
     * The context must be an Activity, as it is cast for the blurred-screen transition; a null
     * context does nothing.
     */
    public static void start(Context context) {
        if (context != null) {
            Uni2Act.toUriActWithBlurredScreen((Activity) context, JUMP_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.act_reset_password, null);
        mBodyLayout.addView(contentView);
        // Registered here and unregistered in onDestroy, which also cancels any running countdown.
        getBus().register(this);
        initView();
        initData();
        pageEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
        stopResendTimer();
    }

    private void initView() {
        hideTitle();

        mRootView = (View) findViewById(R.id.root_view);

        mBackBtn = (ImageView) findViewById(R.id.btn_back);
        mPhoneET = (EditText) findViewById(R.id.et_phone);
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
                // The phone is checked before the countdown starts, so an empty field shows a
                // toast and leaves the label enabled.
                String tel = mPhoneET.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    UniToast.makeText(ResetPasswordAct.this, R.string.toast_no_phone_input, Toast.LENGTH_SHORT).show();
                } else {
                    doSendCheckCodeAction();
                }
            }
        });

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });
    }

    private void initData() {
        // The Handler must exist before any tap starts the timer, since the first tick is posted
        // immediately.
        initHandler();

        //blur
        BlurScreen.getInstance().setBackgroundWithBlurredImage(this, mRootView);
    }

    /**
     * Disables the label and starts the countdown before the request, blocking repeat requests
     * until it ends or the request fails.
     */
    private void doSendCheckCodeAction() {
        mResendReminder.setEnabled(false);
        startResendTimer();
        getSetPwdSMS();
    }

    /**
     * Created on the main thread in onCreate, so ticks posted from the timer thread update the
     * label there.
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

    /**
     * Reads the phone field again at request time and repeats the empty check.
     */
    private void getSetPwdSMS() {
        String tel = mPhoneET.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            UniToast.makeText(this, R.string.toast_no_phone_input, Toast.LENGTH_SHORT).show();
        } else {
            UserApi.getSetPdwSMS(tel, new UICallback<MGBaseData>() {
                @Override
                public void onSuccess(MGBaseData mgBaseData) {

                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failed request ends the countdown at once so the user can try again.
                    if (!isNotSafe()) {
                        adjustResendTime(0);
                    }
                }
            });
        }
    }

    /**
     * A value such as 30 fills the resend_after_seconds text with 30; zero or less restores the
     * send label, enables it and cancels the timer.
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
     * Posts 60 at once, then one lower each second; the tick carrying 0 arrives after 60 seconds
     * and ends the countdown.
     */
    private void startResendTimer() {
        mTimer = new Timer();
        mTimerTask = new AutoScrollTimerTask();
        mTimerTask.setInitTime(60);
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }

    private void stopResendTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * The validation order differs from registration: phone, then code, then password, and only
     * the first failure is shown.
     */
    private void resetPwd() {
        hideKeyboard();

        final String tel = mPhoneET.getText().toString().trim();
        final String password = mPwdET.getText().toString().trim();
        final String checkCode = mCheckCodeET.getText().toString().trim();

        if (TextUtils.isEmpty(tel)) {
            UniToast.makeText(this, R.string.toast_no_phone_input, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(checkCode)) {
            UniToast.makeText(this, R.string.toast_no_check_code_input, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            UniToast.makeText(this, R.string.toast_no_pwd_input, Toast.LENGTH_SHORT).show();
        } else {
            // The code is checked on every tap; the token from the reply goes straight to setPwd
            // and is not stored.
            UserApi.checkSetPwdSMS(tel, checkCode, new UICallback<CheckSMSData>() {

                @Override
                public void onSuccess(CheckSMSData checkData) {
                    if (!isNotSafe()
                            && null != checkData) {
                        String token = checkData.getResult().getToken();
                        setPwd(token, password);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    /**
     * Closes the screen once the server accepts the new password.
     */
    private void setPwd(String code, String password) {
        UserApi.resetPwd(code, password, new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData data) {
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Receives bus actions while registered but handles none.
     */
    @Subscribe
    public void onAction(Integer action) {

    }

    /**
     * The task to update second.
     */
    class AutoScrollTimerTask extends TimerTask {
        /**
         * Seconds left; each run posts the current value clamped at 0, then decrements it, all on
         * the Timer thread.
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
