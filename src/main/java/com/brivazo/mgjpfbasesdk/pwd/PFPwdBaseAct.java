/*
 * Base activity for screens where a six-digit password is typed on a custom keypad. The keypad
 * listener appends or deletes one character in the buffer the subclass returns from
 * getTargetPwdSb, tracks the length in mInputCount, then refreshes the echo view and calls
 * onPwdInputted. When the buffer reaches six characters, onPwdInputDoneAtStep lets the subclass
 * act. mStep, changed through moveStep, marks the old, first-new or second-new entry. resetPwd
 * returns everything to the old step with empty buffers, and showPwdErrDialog offers either
 * finding the password or typing it again.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.text.TextUtils;
import android.view.View;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.utils.CheckUtils;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;

/**
 * 资金相关的一系列输入6位密码的页面：输入密码
 *
 */
public abstract class PFPwdBaseAct extends FundBaseAct {
    protected static final int STEP_OLD = 0;
    protected static final int STEP_NEW_FIRST = 1;
    protected static final int STEP_NEW_SECOND = 2;

    /**
     * Holds one of the STEP_ constants and starts at STEP_OLD, because an int field defaults to 0.
     */
    protected int mStep;

    public static final int MAX_PWD_COUNT = 6;
    /**
     * Must match the length of the current target buffer: the listener uses it as the index for
     * deleteCharAt and as the cap on digits.
     */
    protected int mInputCount;
    protected final StringBuilder mInputPwd = new StringBuilder(MAX_PWD_COUNT);
    protected final StringBuilder mNewFirstInputPwd = new StringBuilder(MAX_PWD_COUNT);
    protected final StringBuilder mNewSecondInputPwd = new StringBuilder(MAX_PWD_COUNT);

    protected PFInputPwdEchoView mEchoView;
    protected PFInputPwdKeyboard mKeyboard;
    protected String mPwdErrMsg;

    @Override
    protected void setupSubViews() {
        setupPwdKeyboardEchoViews();
    }

    /**
     * Subclasses return the buffer for the current step. Switching buffers while mInputCount is
     * nonzero would make deletes use the wrong index.
     */
    protected abstract StringBuilder getTargetPwdSb();

    protected void setupPwdKeyboardEchoViews() {
        mEchoView = (PFInputPwdEchoView) findViewById(R.id.pf_input_pwd_echo_view);
        mKeyboard = (PFInputPwdKeyboard) findViewById(R.id.pf_input_pwd_keyboard);
        if (mKeyboard != null) {
            mKeyboard.setOnPwdInputListener(new PFInputPwdKeyboard.OnPwdInputListener() {
                @Override
                public void onPwdInput(boolean del, String input) {
                    if (del) {
                        // A delete on an empty entry is ignored without refreshing the echo view.
                        if (mInputCount == 0) {
                            return;
                        }
                        mInputCount--;
                        getTargetPwdSb().deleteCharAt(mInputCount);
                    } else {
                        // A seventh digit is ignored, so the buffer never grows past six.
                        if (mInputCount == MAX_PWD_COUNT) {
                            return;
                        }
                        mInputCount++;
                        getTargetPwdSb().append(input);
                        // For example, the sixth digit brings the length to 6, and the done
                        // callback runs before the echo view shows 6.
                        if (getTargetPwdSb().length() == MAX_PWD_COUNT) {
                            CheckUtils.checkAssert(mInputCount == MAX_PWD_COUNT,
                                    "mInputCount = " + mInputCount);
                            // If the subclass calls moveStep here, mInputCount is already 0 when
                            // the echo below refreshes, so the new step shows empty.
                            onPwdInputDoneAtStep();
                        }
                    }
                    mEchoView.echo(mInputCount);
                    onPwdInputted();
                }
            });
        }
    }

    protected abstract void onPwdInputDoneAtStep();

    protected void onPwdInputted() {
    }

    protected void moveStep(int newStep) {
        // Only a repeat of the old step or of the second step clears its buffer, removing
        // mInputCount characters. On other moves, such as first to second, the earlier buffer
        // keeps its digits.
        if (mStep == STEP_OLD && newStep == STEP_OLD) {
            // delete old pwd if old_step ===> old_step
            mInputPwd.delete(0, mInputCount);
        }

        if (mStep == STEP_NEW_SECOND && newStep == STEP_NEW_SECOND) {
            // delete new pwd if second_step ===> second_step
            mNewSecondInputPwd.delete(0, mInputCount);
        }

        this.mStep = newStep;
        // Every step change restarts the count, so the next digit goes to index 0 of the new
        // target buffer.
        this.mInputCount = 0;
        mEchoView.echo(mInputCount);
        onStepChanged();
    }

    // 单向方法，只在moveStep函数中调用，为后继者保留定制空间
    protected void onStepChanged() {
    }

    protected void showPwdErrDialog() {
        // An empty message trips the assertion, then falls back to the default dialog text.
        CheckUtils.checkAssert(!TextUtils.isEmpty(mPwdErrMsg), "mPwdErrMsg = " + mPwdErrMsg);
        if (TextUtils.isEmpty(mPwdErrMsg)) {
            mPwdErrMsg = getString(R.string.pf_input_pwd_notify_dialog_msg);
        }
        // The OK button leads to finding the password and the cancel button to typing it again.
        // Subclasses can override both handlers.
        PFDialog errDialog = new PFDialog.DialogBuilder(this)
                .setMsg(mPwdErrMsg)
                .setOkBtn(R.string.pf_input_pwd_notify_dialog_findback_btn_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNotifyOkBtnClicked();
                    }
                })
                .setCancelBtn(R.string.pf_input_pwd_notify_dialog_reinput_btn_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNotifyCancelBtnClicked();
                    }
                })
                .setCancelableWhenTouchOutside(false)
                .build();
        errDialog.show();
    }

    protected void onNotifyOkBtnClicked() {
        PFFindPwdAct.start(PFPwdBaseAct.this);
    }

    protected void onNotifyCancelBtnClicked() {
        // do nothing when cancel clicked
    }

    /**
     * Unlike moveStep, this clears all three buffers completely and does not call onStepChanged.
     * The null check on the echo view lets it run before the views are set up.
     */
    protected void resetPwd() {
        this.mStep = STEP_OLD;
        this.mInputCount = 0;
        if (mEchoView != null) {
            mEchoView.echo(mInputCount);
        }
        mInputPwd.delete(0, mInputPwd.length());
        mNewFirstInputPwd.delete(0, mNewFirstInputPwd.length());
        mNewSecondInputPwd.delete(0, mNewSecondInputPwd.length());
    }
}
