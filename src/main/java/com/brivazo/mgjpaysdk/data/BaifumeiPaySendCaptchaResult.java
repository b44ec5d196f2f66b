package com.brivazo.mgjpaysdk.data;

/**
 * The answer of sending the SMS code for a credit payment: the note to show the user.
 */
public class BaifumeiPaySendCaptchaResult {
    public String msg;
}
