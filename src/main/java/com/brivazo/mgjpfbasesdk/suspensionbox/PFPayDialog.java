/*
 * The constructor fills a ViewFlipper with three pages: password, then SMS code, then success. The
 * first page shown depends on needPassword. Six password digits store mPassword, then either flip
 * to the SMS page and request a code or submit with a null SMS code. Six SMS digits submit the
 * stored password together with the code. submit runs the PFPayCommand: true shows the success
 * page, waits, dismisses and tells the listener; false dismisses; an error dismisses and calls
 * payFail. The commands and listener must be set before typing ends, because a null command turns
 * sending and submitting into no-ops.
 */
package com.brivazo.mgjpfbasesdk.suspensionbox;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdEchoView;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdHelper;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdKeyboard;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaButton;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaEchoView;
import com.brivazo.mgjpfcommon.utils.LogUtils;

import rx.functions.Action1;

/**
 * The pay dialog that floats over the cashier: it asks for the pay password, then (when the pay
 * needs one) the SMS code, submits both through the {@link PFPayCommand}, shows the success page
 * and then tells the {@link PaySuccessAnimDoneListener}. Closing it or a failed pay ends it.
 */
public class PFPayDialog extends Dialog {
    /**
     * These indexes match the order of addView in the constructor, and setDisplayedChild and
     * getChildAt rely on that order.
     */
    private static final int PAGE_PWD = 0;
    private static final int PAGE_SMS = 1;
    private static final int PAGE_SUCCESS = 2;
    /**
     * An SMS code is submitted when its buffer reaches exactly this many characters.
     */
    private static final int CODE_LENGTH = 6;
    /**
     * The success page stays up this long before the dialog dismisses and the listener is told.
     */
    private static final long SUCCESS_SHOWN_MILLIS = 800;

    private final VerificationInfo mInfo;
    private final ViewFlipper mFlipper;
    /**
     * This stays null until setPayCommand is called, and submit returns without doing anything
     * while it is null.
     */
    private PFPayCommand mPayCommand;
    private PFSendSmsCodeCommand mSendSmsCodeCommand;
    private PaySuccessAnimDoneListener mSuccessListener;
    private PFInputPwdHelper mPwdHelper;
    private PFInputPwdHelper mSmsHelper;
    private PFCaptchaButton mSendBtn;
    private TextView mPhoneTv;
    private TextView mSendTextTv;
    /**
     * This is null when the flow starts on the SMS page, so the SMS submit then sends a null
     * password.
     */
    private String mPassword;

    public PFPayDialog(Activity activity, VerificationInfo info) {
        super(activity, R.style.input_pwd_dialog);
        mInfo = info;
        View root = LayoutInflater.from(activity).inflate(R.layout.mgjpf_dialog_flipper_base_layout, null);
        mFlipper = (ViewFlipper) root.findViewById(R.id.pf_dialog_view_flipper);
        LayoutInflater inflater = LayoutInflater.from(activity);
        mFlipper.addView(inflater.inflate(R.layout.mgjpf_dialog_input_pwd_for_viewflipper_base_layout, mFlipper, false));
        mFlipper.addView(inflater.inflate(R.layout.mgjpf_dialog_input_smscode_base_layout, mFlipper, false));
        mFlipper.addView(inflater.inflate(R.layout.mgjpf_dialog_verify_success_base_layout, mFlipper, false));
        setContentView(root);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The pages are set up only after all three are added, because getChildAt uses the page
        // indexes.
        setupPwdPage(mFlipper.getChildAt(PAGE_PWD));
        setupSmsPage(mFlipper.getChildAt(PAGE_SMS));
        // The SMS page is shown whenever needPassword is false, including when needSmsCode is also
        // false.
        mFlipper.setDisplayedChild(info.needPassword ? PAGE_PWD : PAGE_SMS);
    }

    private void setupPwdPage(View page) {
        ((TextView) page.findViewById(R.id.pf_floating_dialog_title)).setText(R.string.mgjpf_input_pwd_act_title);
        page.findViewById(R.id.pf_floating_dialog_close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mPwdHelper = new PFInputPwdHelper(
                (PFInputPwdEchoView) page.findViewById(R.id.pf_input_pwd_echo_view),
                (PFInputPwdKeyboard) page.findViewById(R.id.pf_input_pwd_keyboard),
                new PFInputPwdKeyboard.OnPwdInputListener() {
                    @Override
                    public void onPwdInput(int currentLength) {
                        // This fires each time the length reaches PWD_LENGTH, so deleting a digit
                        // and typing another fires it again.
                        if (currentLength == PFInputPwdEchoView.PWD_LENGTH) {
                            onPasswordTyped(mPwdHelper.getPwd());
                        }
                    }
                });
    }

    private void setupSmsPage(View page) {
        page.findViewById(R.id.pf_dialog_sms_send_close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mPhoneTv = (TextView) page.findViewById(R.id.pf_send_captcha_phone_number_tv);
        mSendTextTv = (TextView) page.findViewById(R.id.pf_send_text);
        final PFCaptchaEchoView echoView = (PFCaptchaEchoView) page.findViewById(R.id.pf_input_smscode_echo_view);
        mSendBtn = (PFCaptchaButton) page.findViewById(R.id.pf_find_smscode_send_captcha_btn);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
        // The buffer lives as long as the dialog and holds the SMS code across keystrokes.
        final StringBuilder code = new StringBuilder(CODE_LENGTH);
        ((PFInputPwdKeyboard) page.findViewById(R.id.pf_input_sms_keyboard)).setOnPwdInputListener(
                new PFInputPwdKeyboard.OnPwdInputListener() {
                    @Override
                    public void onPwdInput(boolean del, String input) {
                        // A delete on an empty buffer is ignored. A digit is kept only while fewer
                        // than six are held; for example, with "12345" the digit "6" makes
                        // "123456".
                        if (del) {
                            if (code.length() > 0) {
                                code.deleteCharAt(code.length() - 1);
                            }
                        } else if (code.length() < CODE_LENGTH) {
                            code.append(input);
                        }
                        echoView.echo(code.toString());
                        // Only a digit key can trigger the submit; a delete never does, even at
                        // six characters.
                        if (!del && code.length() == CODE_LENGTH) {
                            submit(mPassword, code.toString());
                        }
                    }
                });
    }

    public void setPayCommand(PFPayCommand command) {
        mPayCommand = command;
    }

    public void setSendSmsCodeCommand(PFSendSmsCodeCommand command) {
        mSendSmsCodeCommand = command;
    }

    public void setPaySuccessAnimDoneListener(PaySuccessAnimDoneListener listener) {
        mSuccessListener = listener;
    }

    /**
     * The phone the SMS code goes to, shown on the SMS page.
     */
    public void setPhoneNumber(String phoneNumber) {
        mPhoneTv.setText(phoneNumber);
    }

    @Override
    public void show() {
        super.show();
        // A code is requested automatically only when the SMS page is the first page; otherwise
        // onPasswordTyped requests it after the password.
        if (!mInfo.needPassword && mInfo.needSmsCode) {
            sendSmsCode();
        }
    }

    private void onPasswordTyped(String password) {
        mPassword = password;
        if (mInfo.needSmsCode) {
            // The dialog flips to the SMS page before requesting, so the countdown of the send
            // button is visible.
            mFlipper.setDisplayedChild(PAGE_SMS);
            sendSmsCode();
        } else {
            submit(password, null);
        }
    }

    private void sendSmsCode() {
        // With no command set, no code is requested and the button does not start its countdown.
        if (mSendSmsCodeCommand == null) {
            return;
        }
        // The button is disabled before the request is made; reset re-enables it when sending
        // fails.
        mSendBtn.start();
        // Both callbacks change views, so the command's Observable has to emit on the main thread.
        mSendSmsCodeCommand.execute().subscribe(new Action1<SmsCodeSendResult>() {
            @Override
            public void call(SmsCodeSendResult result) {
                // An empty message keeps the text already shown.
                if (!TextUtils.isEmpty(result.msg)) {
                    mSendTextTv.setText(result.msg);
                }
                // When the code was sent, the countdown keeps running until the button ends it.
                if (!result.isSent) {
                    mSendBtn.reset();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.logStackTrace(throwable);
                mSendBtn.reset();
                // The throwable's message is shown as it is.
                mSendTextTv.setText(throwable.getMessage());
            }
        });
    }

    /**
     * smsCode is null when the pay needs no SMS code.
     */
    private void submit(String password, String smsCode) {
        if (mPayCommand == null) {
            return;
        }
        mPayCommand.execute(new VerificationResult(password, smsCode)).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean paid) {
                if (paid) {
                    showSuccess();
                } else {
                    dismiss();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The dialog is dismissed before payFail receives the error.
                dismiss();
                mPayCommand.payFail(throwable);
            }
        });
    }

    private void showSuccess() {
        mFlipper.setDisplayedChild(PAGE_SUCCESS);
        // The runnable runs on the UI thread after SUCCESS_SHOWN_MILLIS and dismisses the dialog
        // before telling the listener.
        mFlipper.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                // The listener is optional; without one the dialog only closes.
                if (mSuccessListener != null) {
                    mSuccessListener.onPaySuccessAnimDone();
                }
            }
        }, SUCCESS_SHOWN_MILLIS);
    }

    /**
     * Told when the success page of a pay has been shown.
     */
    public interface PaySuccessAnimDoneListener {
        void onPaySuccessAnimDone();
    }

    /**
     * Answer of asking for the SMS code: whether it was sent, and the text to show about it.
     */
    public static class SmsCodeSendResult {
        /**
         * False makes sendSmsCode reset the send button.
         */
        public final boolean isSent;
        /**
         * A non-empty msg replaces the text under the send button.
         */
        public final String msg;

        public SmsCodeSendResult(boolean isSent, String msg) {
            this.isSent = isSent;
            this.msg = msg;
        }
    }
}
