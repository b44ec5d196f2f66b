package com.brivazo.login.coreapi.data;

/**
 * An image captcha: its key.
 */
public class CaptchaData {
    public String code;
}
