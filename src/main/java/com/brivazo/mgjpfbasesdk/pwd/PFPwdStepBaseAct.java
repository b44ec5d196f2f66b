/*
 * Base screen that collects a six-digit payment password over up to three steps: old password, new
 * password, and a repeat of the new one. One button drives the flow. On STEP_OLD it checks the
 * entered password with the server and moves on only if it is correct; on STEP_NEW_FIRST it stores
 * the entry; on STEP_NEW_SECOND it compares the two entries and hands them to the subclass's
 * onNewPwdInputDone. The shared mStep field decides what each click does, and moveStep is the only
 * path here that also resets the input and the labels. Subclasses pick the starting step in
 * initStep.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.CheckPasswordResult;
import com.brivazo.mgjpfcommon.utils.HideProgressAction;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 支付密码分步输入页面的基类。
 *
 */
public abstract class PFPwdStepBaseAct extends FundBaseAct {

    /**
     * Values held in mStep; the click handler and onStepChanged branch on them.
     */
    protected static final int STEP_OLD = 0;
    protected static final int STEP_NEW_FIRST = 1;
    protected static final int STEP_NEW_SECOND = 2;

    @Inject
    PFPasswordManager mPasswordManager;

    private TextView mStepNote;
    private Button mStepBtn;

    /**
     * Starts at 0, which is STEP_OLD, unless initStep sets it.
     */
    protected int mStep;
    /**
     * Stays null when a subclass starts at STEP_NEW_FIRST, and is then passed as null to
     * onNewPwdInputDone.
     */
    private String mOldPwd;
    private String mNewFirstPwd;
    private String mNewSecondPwd;
    private PFInputPwdHelper mPwdHelper;
    /**
     * Built lazily on the first wrong-password result and reused after that.
     */
    private PFInputPwdErrorListener mOnPwdErrorHandler;

    @Override
    protected void setupSubViews() {
        // Runs before the views below are looked up, so an initStep override may set mStep but
        // must not touch mStepNote, mStepBtn or mPwdHelper.
        initStep();

        mStepNote = (TextView) mLayoutBody.findViewById(R.id.pf_pwd_note_step);
        mStepBtn = (Button) mLayoutBody.findViewById(R.id.pf_pwd_step_btn);
        mStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStep == STEP_OLD) {
                    // 校验旧密码是否正确
                    mOldPwd = mPwdHelper.getPwd();
                    showProgressWhenSubmitted();
                    Subscription s = mPasswordManager.checkPasswordCorrect(mOldPwd)
                            .subscribe(new Action1<CheckPasswordResult>() {
                                @Override
                                public void call(CheckPasswordResult resultInfo) {
                                    hideProgress();
                                    // A wrong password leaves mStep at STEP_OLD and passes the
                                    // server's type and desc to the error handler.
                                    if (resultInfo.isCorrect()) {
                                        moveStep(STEP_NEW_FIRST);
                                    } else {
                                        handlePwdError(resultInfo.type, resultInfo.desc);
                                    }
                                }
                            }, new HideProgressAction(PFPwdStepBaseAct.this));
                    // Registered so the base activity can manage this subscription with the
                    // activity's own lifetime.
                    addSubscription(s);
                } else if (mStep == STEP_NEW_FIRST) {
                    // 输入新密码第一次后显示
                    mNewFirstPwd = mPwdHelper.getPwd();
                    moveStep(STEP_NEW_SECOND);
                } else if (mStep == STEP_NEW_SECOND) {
                    // 校验两次设置的密码是否一致
                    mNewSecondPwd = mPwdHelper.getPwd();
                    // mNewFirstPwd was saved on the previous click. If the two entries differ, the
                    // screen stays on the repeat step with cleared input, and only the second
                    // entry has to be typed again.
                    if (mNewFirstPwd.equals(mNewSecondPwd)) {
                        showProgressWhenSubmitted();
                        // The progress shown here is not hidden by this class; the subclass's
                        // request callbacks must hide it.
                        onNewPwdInputDone(mOldPwd, mNewSecondPwd);
                    } else {
                        showToast(getString(R.string.mgjpf_pwd_input_not_same));
                        moveStep(STEP_NEW_SECOND);
                    }
                }
            }
        });

        PFInputPwdEchoView echoView = (PFInputPwdEchoView) mLayoutBody.findViewById(R.id.pf_input_pwd_echo_view);
        PFInputPwdKeyboard keyboard = (PFInputPwdKeyboard) mLayoutBody.findViewById(R.id.pf_input_pwd_keyboard);
        initPwdHelper(echoView, keyboard);
    }

    @Override
    protected void injectFields() {
        super.injectFields();

        BaseComponentHolder.getBaseComponent().inject(this);
    }

    protected void initStep() {

    }

    private void initPwdHelper(PFInputPwdEchoView echoView, PFInputPwdKeyboard keyboard) {
        // The step button is enabled only at exactly six digits, so 5 keeps it disabled and 6
        // enables it.
        mPwdHelper = new PFInputPwdHelper(echoView, keyboard, new PFInputPwdKeyboard.OnPwdInputListener() {
            @Override
            public void onPwdInput(int count) {
                // 根据密码长度设置按钮是否可用
                mStepBtn.setEnabled(count == 6);
            }
        });
    }

    private void handlePwdError(String errCode, String errMsg) {
        if (mOnPwdErrorHandler == null) {
            View.OnClickListener leftListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing the error dialog sends the user back to re-enter the old password
                    // with cleared input.
                    moveStep(STEP_OLD);
                }
            };
            View.OnClickListener rightListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens password recovery and also resets this screen to the old-password
                    // step.
                    PFFindPwdAct.start(PFPwdStepBaseAct.this);
                    moveStep(STEP_OLD);
                }
            };
            mOnPwdErrorHandler = new PFDefaultInputPwdErrorHandler(leftListener, rightListener);
        }
        mOnPwdErrorHandler.onPwdError(this, errCode, errMsg);
    }

    /**
     * Called after the two new entries match; oldPwd is null when the old-password step was
     * skipped.
     */
    protected abstract void onNewPwdInputDone(String oldPwd, String newPwd);

    protected void moveStep(int sWhat) {
        mStep = sWhat;
        onStepChanged();
    }

    protected void onStepChanged() {
        // Clearing the helper on every step change is what empties the input between entries,
        // including a retry of the same step.
        mPwdHelper.reset();
        if (mStep == STEP_OLD) {
            mStepNote.setText(R.string.mgjpf_modify_pwd_note_step1);
        } else if (mStep == STEP_NEW_FIRST) {
            mStepNote.setText(R.string.mgjpf_modify_pwd_note_step2);
        } else {
            mStepNote.setText(R.string.mgjpf_modify_pwd_note_step3);
            mStepBtn.setText(R.string.mgjpf_done);
        }
        // The button stays disabled until the listener in initPwdHelper reports six digits.
        mStepBtn.setEnabled(false);
    }
}
