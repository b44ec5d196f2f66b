package com.brivazo.mgjpfbasesdk.pwd;

import com.brivazo.mgjpfbasesdk.activity.PFFloatingFragmentAct;

/**
 * A page that asks for the pay password in a {@link PFInputPwdFragment}: the fragment reports a
 * right password to {@link #onInputPwdRight(String)} and a wrong one to
 * {@link #onInputPwdError(String)}.
 */
public abstract class PFInputPwdAct extends PFFloatingFragmentAct {

    /**
     * Back closes the floating panel when one shows; otherwise {@link #onBackPressedInNormalCase()}
     * handles it.
     */
    @Override
    protected boolean onBackKeyIntercept() {
        if (!super.onBackKeyIntercept()) {
            onBackPressedInNormalCase();
        }
        return true;
    }

    /**
     * Back with no floating panel showing: closes the page.
     */
    protected void onBackPressedInNormalCase() {
        finish();
    }

    /**
     * The password typed was right.
     */
    protected void onInputPwdRight(String pwd) {
    }

    /**
     * A right password told on the bus goes the way of one the fragment reports.
     */
    protected void handlePwdInputDoneEvent(PwdInputDoneEvent event) {
        onInputPwdRight(event.pwd);
    }

    /**
     * The password typed was wrong; by default the reason is shown as a toast.
     */
    public void onInputPwdError(String errorMsg) {
        showToast(errorMsg);
    }
}
