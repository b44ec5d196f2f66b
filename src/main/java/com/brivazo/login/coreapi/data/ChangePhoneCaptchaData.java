package com.brivazo.login.coreapi.data;

/**
 * The answer of asking for an SMS code: status 1 means the confirmation must be shown first.
 */
public class ChangePhoneCaptchaData {
    public int status;
    private AlertData confirmItem;

    public AlertData getConfirmItem() {
        return confirmItem;
    }
}
