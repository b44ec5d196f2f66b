package com.brivazo.login.component.risk;

/**
 * A page that RiskPresenter drives: its image captcha, its top tip and the "login not allowed"
 * alert.
 */
public interface IRiskView {
    void showCaptcha();

    void hideCaptcha();

    void refreshCaptcha();

    boolean isCaptchaShown();

    void captchaDowngrade(boolean isDowngrade);

    void showTopTip(String tip);

    void hideTopTip();

    void showDisallowAlert();
}
