package com.brivazo.login.component.utils;

import com.brivazo.login.coreapi.view.CaptchaView;

/**
 * The captcha state passed on to the next login page as "key_captcha_state": 0 not shown, 2 the
 * old (downgraded) captcha, 6 the new one, as the security levels of the login config.
 */
public class CaptchaUtils {

    public static int getCaptchaState(CaptchaView captchaView) {
        if (captchaView == null || !captchaView.isShown()) {
            return 0;
        }
        return captchaView.isDowngrade() ? 2 : 6;
    }
}
