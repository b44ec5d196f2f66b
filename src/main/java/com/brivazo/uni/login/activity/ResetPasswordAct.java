/*
 * Resets a password by phone in two steps: the finish button checks the SMS code, and the token
 * that comes back is sent with the new password. Tapping the resend link requests a code and
 * starts a 60-second countdown on a Timer thread. That thread posts one message per second to
 * mHandler, which updates the link text on the main thread. When the count reaches 0, or the SMS
 * request fails, the link is restored and re-enabled and the timer is cancelled. The bus
 * registration made in onCreate is undone in onDestroy, which also stops the timer.
 */
package com.brivazo.uni.login.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.api.UserApi;
import com.brivazo.uni.user.data.login.CheckSMSData;
import com.squareup.otto.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordAct extends UniBaseAct {
    /**
     * Route that start passes to Uni2Act.toUriAct to open this screen.
     */
    public static final String JUMP_URL = "uni://resetpassword";

    /**
     * The `what` code of countdown messages; the handler callback ignores any other code.
     */
    private static final int MSG_UPDATE_RESEND_TIME = 0x1001;

    private View mRootView = null;
    private EditText mPhoneET = null;
    private EditText mPwdET = null;
    private EditText mCheckCodeET = null;
    private TextView mResendReminder = null;
    private TextView mFinishBtn = null;
    /**
     * Countdown state: startResendTimer replaces mTimer and mTimerTask each time, and
     * stopResendTimer cancels the current timer.
     */
    private Timer mTimer = null;
    private ResendCountdownTask mTimerTask = null;
    private Handler mHandler = null;

    /**
     * A null context does nothing; any other context is cast to Activity, so it must be one or the
     * cast throws ClassCastException.
     */
    public static void start(Context context) {
        if (context != null) {
            Uni2Act.toUriAct((Activity) context, JUMP_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View bodyView = View.inflate(this, R.layout.u_login_act_reset_password, null);
        mBodyLayout.addView(bodyView);
        // Paired with the unregister call in onDestroy.
        getBus().register(this);
        initView();
        initData();
        pageEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getBus().unregister(this);
        // Cancelling here stops the timer thread from posting more countdown messages after the
        // screen is gone.
        stopResendTimer();
    }

    private void initView() {
        setTitle(R.string.u_login_reset_password);

        mRootView = findViewById(R.id.u_login_root_view);
        mPhoneET = (EditText) findViewById(R.id.u_login_et_phone);
        mPwdET = (EditText) findViewById(R.id.u_login_et_password);
        mCheckCodeET = (EditText) findViewById(R.id.u_login_verify_code);
        mResendReminder = (TextView) findViewById(R.id.u_login_resend_reminder);
        mFinishBtn = (TextView) findViewById(R.id.u_login_btn_finish);

        mResendReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and shows the toast.
                String tel = mPhoneET.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    PinkToast.makeText(ResetPasswordAct.this, R.string.u_login_toast_no_phone_input,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                doSendCheckCodeAction();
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
        initHandler();
    }

    private void doSendCheckCodeAction() {
        // The link stays disabled during the countdown so a second tap cannot start another timer;
        // only adjustResendTime at zero re-enables it.
        mResendReminder.setEnabled(false);
        // The countdown starts before the request is sent; if the request fails, its callback ends
        // the countdown early.
        startResendTimer();
        getSetPwdSMS();
    }

    private void initHandler() {
        // Created from onCreate on the main thread, so the handler is bound to the main looper and
        // updates the views safely. It must exist before any timer starts, because the task posts
        // to it.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (MSG_UPDATE_RESEND_TIME == msg.what) {
                    // 更新重新发送事件的时间
                    adjustResendTime(msg.arg1);
                }

                // Returning false lets Handler's own handleMessage run afterwards; the countdown
                // is already handled here.
                return false;
            }
        });
    }

    private void getSetPwdSMS() {
        String phoneNum = mPhoneET.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            PinkToast.makeText(this, R.string.u_login_toast_no_phone_input, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        UserApi.getSetPwdSMS(phoneNum, new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData) {

            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isNotSafe()) {
                    // Passing 0 takes the reset branch: the label returns to its send text, the
                    // link is re-enabled and the timer is cancelled.
                    adjustResendTime(0);
                }
            }
        });
    }

    /**
     * Positive values show the formatted seconds, for example 60 gives the resend-after text with
     * 60. Zero or less restores the link and stops the timer. A full countdown delivers 60, 59 … 1
     * and then 0.
     */
    private void adjustResendTime(int resendTime) {
        if (resendTime > 0) {
            mResendReminder.setText(String.format(getString(R.string.u_login_resend_after_seconds),
                    resendTime));
        } else {
            mResendReminder.setText(R.string.u_login_send_check_code);
            mResendReminder.setEnabled(true);
            stopResendTimer();
        }
    }

    private void startResendTimer() {
        // A cancelled Timer cannot be reused, so each countdown gets a fresh Timer and task.
        mTimer = new Timer();
        mTimerTask = new ResendCountdownTask();
        mTimerTask.setInitTime(60); // 倒计时时间
        // The zero delay shows 60 at once; later ticks follow every 1000 ms.
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }

    private void stopResendTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 寻找密码重置
     */
    private void resetPwd() {
        // Fields are checked in this order: phone, then code, then password. The first empty one
        // shows its toast and stops the reset.
        hideKeyboard();
        final String phoneNum = mPhoneET.getText().toString().trim();
        final String password = mPwdET.getText().toString().trim();
        String verifyCode = mCheckCodeET.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {
            PinkToast.makeText(this, R.string.u_login_toast_no_phone_input, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            PinkToast.makeText(this, R.string.u_login_toast_no_check_code_input,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            PinkToast.makeText(this, R.string.u_login_toast_no_pwd_input, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The check returns a token, and the new password is then submitted with that token in
        // setPwd.
        UserApi.checkSetPwdSMS(phoneNum, verifyCode, new UICallback<CheckSMSData>() {
            @Override
            public void onSuccess(CheckSMSData checkSMSData) {
                if (isNotSafe()) {
                    return;
                }

                if (checkSMSData == null) {
                    return;
                }

                // The password was captured as a final local before the request, so later edits to
                // the field do not change what is sent.
                setPwd(checkSMSData.getResult().getToken(), password);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    private void setPwd(String token, final String pwd) {
        UserApi.resetPwd(token, pwd, new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData) {
                // The screen closes only after the server accepts the new password.
                finish();
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    @Subscribe
    public void onAction(Integer actionEvent) {
    }

    /**
     * An inner class, so run can reach the activity's mHandler.
     */
    class ResendCountdownTask extends TimerTask {
        private int mSecond = 60;

        public void setInitTime(int second) {
            mSecond = second;
        }

        @Override
        public void run() {
            // Runs on the Timer's background thread, so it touches no views and only posts a
            // message.
            Message message = new Message();
            message.what = MSG_UPDATE_RESEND_TIME;
            // Clamped so that 0 is the lowest value sent; 0 triggers the reset branch in
            // adjustResendTime.
            message.arg1 = (mSecond > 0) ? mSecond : 0;
            mHandler.sendMessage(message);

            // The count drops after sending, so with an initial 60 the first message carries 60.
            mSecond--;
        }
    }
}
