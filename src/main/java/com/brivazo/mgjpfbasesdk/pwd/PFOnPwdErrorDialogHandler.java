/*
 * Default reaction to a failed password check: it shows a PFDialog with the error text and
 * forwards the dialog's two button clicks to the ErrorDialogListener given at construction.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.content.Context;
import android.view.View;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.utils.CheckUtils;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;

/**
 * 密码校验错误后通知用户的默认处理等类，通过弹出dialog的方式实现
 * 
 */
public class PFOnPwdErrorDialogHandler implements PFOnPwdErrorHandler {

    private final ErrorDialogListener mDialogListener;

    /**
     * 构造方法
     * @param dialogListener 错误dialog上按钮的回调
     */
    public PFOnPwdErrorDialogHandler(ErrorDialogListener dialogListener) {
        // Fails fast on a null listener, because both button clicks call it without checking.
        CheckUtils.checkAssert(dialogListener != null, "dialogListener == null!!!");
        mDialogListener = dialogListener;
    }

    @Override
    public void onPwdError(Context context, String errorMsg) {
        // The OK button leads to finding the password and the cancel button to entering it again.
        // Touching outside is set not to close the dialog. A new dialog is built on each call, so
        // each error gets its own dialog.
        PFDialog errDialog = new PFDialog.DialogBuilder(context)
                .setMsg(errorMsg)
                .setOkBtn(R.string.pf_input_pwd_notify_dialog_findback_btn_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogListener.onFindPwdBtnClicked();
                    }
                })
                .setCancelBtn(R.string.pf_input_pwd_notify_dialog_reinput_btn_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogListener.onReinputPwdBtnClicked();
                    }
                })
                .setCancelableWhenTouchOutside(false)
                .build();
        errDialog.show();
    }

    /**
     * 错误dialog上按钮的回调
     */
    public interface ErrorDialogListener {
        void onFindPwdBtnClicked();

        void onReinputPwdBtnClicked();
    }
}
