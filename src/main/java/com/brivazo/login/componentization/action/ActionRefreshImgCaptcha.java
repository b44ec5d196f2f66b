/*
 * Carries a captcha refresh mode and offers two static mappings that choose that mode, one from a
 * failure code and one from a security level. Each mapping returns MODE_KEEP for any value it does
 * not list, so every input yields one of the three constants.
 */
package com.brivazo.login.componentization.action;

import com.brivazo.hotpatch.BreakPreverified;

public class ActionRefreshImgCaptcha {

    public static final int MODE_KEEP = -1;
    public static final int MODE_NEW = 0;
    public static final int MODE_OLD = 1;

    public int mode;

    public ActionRefreshImgCaptcha(int mode) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        // The mode is stored as given, without checking that it is one of the three constants.
        this.mode = mode;
    }

    /**
     * 根据失败码得到验证码刷新模式
     *
     * @param code 失败码
     * @return 刷新模式
     */
    public static int getModeWithCode(int code) {
        switch (code) {
            case 40010003:
                return MODE_OLD;
            case 40010004:
                return MODE_NEW;
            default:
                return MODE_KEEP;
        }
    }

    /**
     * 根据安全等级得到验证码刷新模式
     *
     * @param securityLevel 安全等级
     * @return 刷新模式
     */
    public static int getModeWithSecurityLevel(int securityLevel) {
        switch (securityLevel) {
            case 2:
                return MODE_OLD;
            case 6:
                return MODE_NEW;
            default:
                return MODE_KEEP;
        }
    }
}
