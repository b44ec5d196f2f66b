/*
 * Password-input activity base that reports a wrong password through a dialog and handles its two
 * buttons: find password opens PFFindPwdAct, and reinput shows mFragment again.
 */
package com.brivazo.mgjpfbasesdk.pwd;

/**
 * 需要处理密码错误（弹出dialog的）输入密码界面activity
 * 
 */
public abstract class PFInputPwdErrorDialogAct extends PFInputPwdAct
        implements PFOnPwdErrorDialogHandler.ErrorDialogListener {

    private PFOnPwdErrorHandler mOnPwdErrorHandler;

    @Override
    public final void onInputPwdError(String errorMsg) {
        // The handler is created on the first error and reused after that.
        if (mOnPwdErrorHandler == null) {
            mOnPwdErrorHandler = new PFOnPwdErrorDialogHandler(this);
        }
        mOnPwdErrorHandler.onPwdError(this, errorMsg);
    }

    @Override
    public void onFindPwdBtnClicked() {
        PFFindPwdAct.start(this);
    }

    @Override
    public void onReinputPwdBtnClicked() {
        showFloatingFragment(mFragment);
    }
}
