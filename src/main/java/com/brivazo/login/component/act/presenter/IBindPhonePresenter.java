package com.brivazo.login.component.act.presenter;

/**
 * One bind-phone flow: ask for the SMS code, check it, and go on after a confirmation.
 */
public interface IBindPhonePresenter {
    void getCaptcha(String areaCode, String phoneNum, String captkey, String captcode);

    void checkCaptcha(String areaCode, String phoneNum, String code);

    /**
     * The confirmation of step 1 (the SMS code request) was accepted.
     */
    void confirmContinue(String confirmToken);

    /**
     * The confirmation of step 2 (the bind) was accepted.
     */
    void confirm(String confirmToken);
}
