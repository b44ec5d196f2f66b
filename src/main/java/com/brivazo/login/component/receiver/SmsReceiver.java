/*
 * Listens for SMS broadcasts, asks SmsUtils for text in the message that matches six digits in a
 * row, and passes a non-empty match to the listener, which the owner sets once in the constructor.
 */
package com.brivazo.login.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivazo.login.coreapi.utils.SmsUtils;

/**
 * Reads a six-digit code from an incoming SMS and hands it to the listener.
 */
public class SmsReceiver extends BroadcastReceiver {
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private static final String CAPTCHA_MATCHER = "\\d{6}";

    public interface CaptchaListener {
        void onCaptchaReceived(String captcha);
    }

    private CaptchaListener mListener;

    public SmsReceiver(CaptchaListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with another action or no extras are ignored; a null or empty match, or a
        // null listener, delivers nothing.
        if (SMS_RECEIVED.equals(intent.getAction()) && intent.getExtras() != null) {
            String captcha = SmsUtils.getMatchedFromIntent(intent, CAPTCHA_MATCHER, null);
            if (!TextUtils.isEmpty(captcha) && mListener != null) {
                mListener.onCaptchaReceived(captcha);
            }
        }
    }
}
