package com.brivazo.login.component.act.presenter;

import com.brivazo.login.coreapi.data.AlertData;

/**
 * The bind-phone page as its presenter drives it.
 */
public interface IBindPhoneView {
    void showProgress();

    void hideProgress();

    /**
     * The server asks to confirm first; step 1 belongs to the SMS code request, step 2 to the bind.
     */
    void showConfirm(AlertData alertData, int step);

    /**
     * Bound. Flag 1 runs the nickname check (a login), 2 the register check (a new account), 0
     * neither.
     */
    void bindSuccess(int flag);

    void refreshCaptcha();

    void showCaptcha();

    void setDowngrade(boolean downgrade);

    void startTimer();
}
