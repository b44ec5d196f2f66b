/*
 * Shows the transaction password keypad from PFPasswordDialogView in a full-window dialog and
 * reports the result to an OnPwdInputCorrectListener. The view's callbacks record an outcome in
 * mPwdInputStatus and then dismiss the dialog. The dismiss listener reads that status and either
 * calls onPasswordCorrect, shows an error dialog, or calls onCancel. The error dialog can reopen
 * this same dialog for another try or start PFFindPwdAct. A centered progress bar covers the
 * content while the view's password check runs.
 */
package com.brivazo.mgjpfbasesdk.pwddialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.data.CheckPasswordResult;
import com.brivazo.mgjpfbasesdk.pwd.PFFindPwdAct;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;
import com.brivazo.mgjpfcommon.utils.Progressable;
import com.brivazo.mgjpfcommon.widget.PFCommonProgressBar;

/**
 * 交易时密码输入的Dialog
 */
public class PFPasswordDialog extends Dialog {

    private static final int PASSWORD_INPUT_CORRECT = 0;
    private static final int PASSWORD_INPUT_ERROR = 1;
    private static final int PASSWORD_INPUT_CANCEL = 2;

    private View mView;
    private PFPasswordDialogView mPFPasswordDialogView;
    private PFCommonProgressBar mPFCommonProgressBar;
    private Activity mActivity;
    private OnPwdInputCorrectListener mListener;
    /**
     * Outcome of the latest input. It must be set before dismiss() because the dismiss listener
     * decides what to report from it.
     */
    private int mPwdInputStatus;

    private String mErrorMsg;

    public PFPasswordDialog(Activity context, OnPwdInputCorrectListener listener) {
        super(context, R.style.PFDialog);
        mListener = listener;
        // Starts as cancel, so a dismissal with no recorded outcome reports onCancel.
        mPwdInputStatus = PASSWORD_INPUT_CANCEL;
        mActivity = context;
        initDialogView();
    }

    private void initDialogView() {

        // Each callback sets the status first and only then dismisses, so onDismiss sees the
        // matching outcome. The error case also keeps the result's desc as the text for the error
        // dialog.
        mPFPasswordDialogView = new PFPasswordDialogView(mActivity, new PFPasswordDialogView.PasswordInputListener() {
            @Override
            public void onPasswordCorrect() {
                mPwdInputStatus = PASSWORD_INPUT_CORRECT;
                dismiss();
            }

            @Override
            public void onPasswordCancel() {
                mPwdInputStatus = PASSWORD_INPUT_CANCEL;
                dismiss();
            }

            @Override
            public void onPasswordError(CheckPasswordResult resultInfo) {
                mPwdInputStatus = PASSWORD_INPUT_ERROR;
                mErrorMsg = resultInfo.desc;
                dismiss();
            }
        });

        mView = mPFPasswordDialogView.getView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs only on the first show, so the window setup and listener wiring
        // happen once, even when handleError reopens the dialog.
        setContentView(mView);
        initDialog();
        registerListeners();
    }

    private void initDialog() {
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window fills the screen with bottom gravity and a transparent ColorDrawable
        // background, so only the inflated layout's own drawing is visible.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.input_pwd_dialog);
        window.setBackgroundDrawable(new ColorDrawable());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mPFCommonProgressBar = obtainProgress();
        // The progress bar is added as a second content view, centered above the password layout,
        // instead of being placed inside that layout.
        window.addContentView(mPFCommonProgressBar, lp);
    }

    private PFCommonProgressBar obtainProgress() {
        PFCommonProgressBar progressBar = (PFCommonProgressBar) View.inflate(
                mActivity, R.layout.mgjpf_common_progressbar, null);
        TypedValue typedValue = new TypedValue();
        // Uses the theme's pfcommon_progress_indeterminate_drawable when that attribute resolves;
        // otherwise the drawable from the inflated layout stays.
        if (mActivity.getTheme().resolveAttribute(R.attr.pfcommon_progress_indeterminate_drawable, typedValue, true)) {
            progressBar.setIndeterminateDrawable(mActivity.getResources().getDrawable(typedValue.resourceId));
        }
        return progressBar;
    }

    private void registerListeners() {

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A correct password goes straight to the listener. An error shows the error
                // dialog and reports nothing to the listener yet. Any other status counts as
                // cancel.
                if (mPwdInputStatus == PASSWORD_INPUT_CORRECT) {
                    mListener.onPasswordCorrect();
                } else if (mPwdInputStatus == PASSWORD_INPUT_ERROR) {
                    handleError();
                } else {
                    mPwdInputStatus = PASSWORD_INPUT_CANCEL;
                    mListener.onCancel();
                }
            }
        });

        // The view's password check drives the overlay progress bar through this Progressable.
        mPFPasswordDialogView.setProgressManager(new Progressable() {
            @Override
            public void showProgress() {
                mPFCommonProgressBar.showProgress();
            }

            @Override
            public void hideProgress() {
                mPFCommonProgressBar.hideProgress();
            }

            @Override
            public boolean isProgressShowing() {
                return false;
            }
        });
    }

    private void handleError() {
        PFDialog errDialog = new PFDialog.DialogBuilder(mActivity)
                .setMsg(mErrorMsg)
                .setOkBtn(R.string.pf_input_pwd_notify_dialog_findback_btn_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PFFindPwdAct.start(mActivity);
                    }
                })
                .setCancelBtn(R.string.pf_input_pwd_notify_dialog_reinput_btn_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows this same dialog again. The keypad was already reset after the
                        // failed check, so the user starts a fresh six-digit entry.
                        show();
                    }
                })
                .setCancelableWhenTouchOutside(false)
                .build();
        errDialog.show();
    }

    /**
     * The password the dialog checked.
     */
    protected String getPwd() {
        return mPFPasswordDialogView.getPwd();
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel and goes through the same dismiss path as the close icon.
        mPwdInputStatus = PASSWORD_INPUT_CANCEL;
        dismiss();
    }

    public interface OnPwdInputCorrectListener {
        void onPasswordCorrect();

        void onCancel();
    }
}
