package com.brivazo.login.component.ext;

/**
 * A page part that holds the image captcha and the SMS code countdown.
 */
public interface ICaptchaView {
    void refreshCaptcha();

    void showCaptcha();

    void setDowngrade(boolean downgrade);

    /**
     * The SMS code was sent: start the countdown.
     */
    void onVerifyCodeGetted();
}
