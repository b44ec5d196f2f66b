package com.brivazo.mgjpfbasesdk.pwd;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;

/**
 * Tells of a wrong pay password in a dialog: the left button lets the user type it again, the
 * right one goes to finding the password.
 */
public class PFDefaultInputPwdErrorHandler implements PFInputPwdErrorListener {
    private final View.OnClickListener mLeftListener;
    private final View.OnClickListener mRightListener;

    public PFDefaultInputPwdErrorHandler(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        mLeftListener = leftListener;
        mRightListener = rightListener;
    }

    @Override
    public void onPwdError(Context context, String errCode, String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = context.getString(R.string.pf_input_pwd_notify_dialog_msg);
        }
        new PFDialog.DialogBuilder(context)
                .setMsg(errMsg)
                .setCancelBtn(R.string.pf_input_pwd_notify_dialog_reinput_btn_text, mLeftListener)
                .setOkBtn(R.string.pf_input_pwd_notify_dialog_findback_btn_text, mRightListener)
                .setCancelableWhenTouchOutside(false)
                .build()
                .show();
    }
}
