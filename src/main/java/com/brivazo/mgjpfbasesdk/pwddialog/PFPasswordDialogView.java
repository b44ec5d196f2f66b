/*
 * Builds the floating password keypad view and checks the password entered on it. Keypad input
 * flows through PFInputPwdHelper. Once six digits are in, the password goes to
 * PFPasswordManager.checkPasswordCorrect, and the result reaches the PasswordInputListener as
 * correct or error; a failure of the call itself appears as a toast. The close icon reports
 * cancel, and the forget-password text opens the password settings URI. The owner supplies a
 * Progressable so the check can show progress.
 */
package com.brivazo.mgjpfbasesdk.pwddialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.data.CheckPasswordResult;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdEchoView;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdHelper;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdKeyboard;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfcommon.dagger.CommonComponentHolder;
import com.brivazo.mgjpfcommon.subscribers.ProgressableSubscriber;
import com.brivazo.mgjpfcommon.utils.Progressable;

/**
 * 设置交易时输入密码界面
 */
public class PFPasswordDialogView {
    private PFInputPwdHelper mPwdHelper;
    private PFPasswordManager mPasswordManager;
    private String mPwd;
    private Progressable mProgressable;
    private String mErrorMsg;
    private View mView;
    private Activity mActivity;
    private TextView mTitleTv;
    private TextView mForgetPwdTv;
    private ImageView mCloseImg;
    private PasswordInputListener mInputListener;

    public PFPasswordDialogView(Activity activity, PasswordInputListener inputListener) {
        mInputListener = inputListener;
        mActivity = activity;
        // The PFPasswordManager comes from getInstance, and the layout is inflated here, so
        // getView works right after construction.
        mPasswordManager = PFPasswordManager.getInstance();
        initView(activity);
    }

    public void initView(Activity activity) {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.mgjpf_floating_dialog_base_layout, null);
        PFInputPwdEchoView echoView = (PFInputPwdEchoView) mView.findViewById(R.id.pf_input_pwd_echo_view);
        PFInputPwdKeyboard keyboard = (PFInputPwdKeyboard) mView.findViewById(R.id.pf_input_pwd_keyboard);
        initPwdHelper(echoView, keyboard);
        mTitleTv = (TextView) mView.findViewById(R.id.pf_floating_dialog_title);
        mTitleTv.setText(R.string.mgjpf_input_pwd_act_title);
        mForgetPwdTv = (TextView) mView.findViewById(R.id.pf_input_pwd_forget_tv);
        mCloseImg = (ImageView) mView.findViewById(R.id.pf_floating_dialog_close_icon);
        mForgetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen by URI through PFUriToActUtils; this view itself stays
                // as it is.
                PFUriToActUtils.toUriAct(mActivity, "mgjpf://purse_pwd_settings");
            }
        });
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only reports cancel, and the owner decides how to close.
                mInputListener.onPasswordCancel();
            }
        });
    }

    private void initPwdHelper(PFInputPwdEchoView echoView, PFInputPwdKeyboard keyboard) {
        mPwdHelper = new PFInputPwdHelper(
                echoView,
                keyboard,
                new PFInputPwdKeyboard.OnPwdInputListener() {
                    @Override
                    public void onPwdInput(int currentLength) {
                        // The check starts only when the sixth digit arrives; shorter lengths do
                        // nothing here.
                        if (currentLength == 6) {
                            // 密码输入完
                            mPwd = mPwdHelper.getPwd();

                            onPwdInputDone();
                        }
                    }
                }
        );
    }

    private void onPwdInputDone() {

        mPasswordManager.checkPasswordCorrect(mPwd).
                subscribe(new ProgressableSubscriber<CheckPasswordResult>(mProgressable) {
                    @Override
                    public void onError(Throwable e) {
                        // After the base class handles the error, the exception's message is shown
                        // as a toast. No listener callback runs, so the owner gets no outcome for
                        // this attempt.
                        super.onError(e);
                        CommonComponentHolder.getComponent().toaster().showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(CheckPasswordResult resultInfo) {

                        // The listener runs before the reset below, so the keypad is already
                        // cleared by the time an error dialog's reinput button reopens it.
                        if (resultInfo.isCorrect()) {
                            mInputListener.onPasswordCorrect();
                        } else {
                            mErrorMsg = resultInfo.desc;
                            // An empty desc falls back to a fixed retry message stored in
                            // mErrorMsg; the listener still receives the original result object.
                            if (TextUtils.isEmpty(mErrorMsg)) {
                                mErrorMsg = "支付密码错误，请重试";
                            }
                            mInputListener.onPasswordError(resultInfo);
                        }
                        // reset after net request done
                        mPwdHelper.reset();
                    }
                });
    }

    public void setProgressManager(Progressable progressManager) {
        mProgressable = progressManager;
    }

    public View getView() {
        return mView;
    }

    /**
     * The six digits last handed to the password check.
     */
    public String getPwd() {
        // mPwd keeps its value after the keypad reset, until the next six-digit entry replaces it.
        return mPwd;
    }

    public interface PasswordInputListener {
        void onPasswordCorrect();

        void onPasswordCancel();

        void onPasswordError(CheckPasswordResult resultInfo);
    }
}
