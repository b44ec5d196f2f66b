/*
 * Sends login failure reasons as event 19031 through MGCollectionPipe. trace(int) maps a TYPE_
 * constant to a fixed reason string. trace(int, String) maps server error codes onto those types
 * and reports any other code with its message under reason 'other'.
 */
package com.brivazo.login.component.utils;

import com.brivazo.collectionpipe.proxy.MGCollectionPipe;

import java.util.HashMap;

public class TraceHelper {
    /**
     * Values 0 to 8 choose the reason string sent by trace(int).
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_PIC_CAPTCHA = 1;
    public static final int TYPE_NOT_ALLOWED = 2;
    public static final int TYPE_TWO_VERIFY = 3;
    public static final int TYPE_OPEN_URL = 4;
    public static final int TYPE_FORCE_BIND = 5;
    public static final int TYPE_THIRD_BIND_MOBILE = 6;
    public static final int TYPE_OAUTH_FAILED = 7;
    public static final int TYPE_THIRD_FORBID = 8;

    public static void trace(int type) {
        // A type outside the constants keeps this default and is reported as 'other'.
        String reason = "other";
        HashMap<String, Object> params = new HashMap<>(1);
        switch (type) {
            case TYPE_OTHER:
                reason = "other";
                break;
            case TYPE_PIC_CAPTCHA:
                reason = "image_captcha";
                break;
            case TYPE_NOT_ALLOWED:
                reason = "not_allowed";
                break;
            case TYPE_TWO_VERIFY:
                reason = "two_verify";
                break;
            case TYPE_OPEN_URL:
                reason = "open_url";
                break;
            case TYPE_FORCE_BIND:
                reason = "force_bind_mobile";
                break;
            case TYPE_THIRD_BIND_MOBILE:
                reason = "third_bind_mobile";
                break;
            case TYPE_OAUTH_FAILED:
                reason = "third_oauth_fail";
                break;
            case TYPE_THIRD_FORBID:
                reason = "third_channel_close";
                break;
        }
        params.put("reason", reason);
        MGCollectionPipe.instance().event("19031", params);
    }

    public static void trace(int code, String errormsg) {
        // Two codes both count as not allowed and one as an image captcha; these report only the
        // reason, without code or message.
        switch (code) {
            case 40010002:
            case 1007:
                trace(TYPE_NOT_ALLOWED);
                break;
            case 40010003:
                trace(TYPE_PIC_CAPTCHA);
                break;
            default:
                // Unmapped codes carry the numeric code and raw message so that different failures
                // stay distinguishable in the event.
                HashMap<String, Object> params = new HashMap<>(2);
                params.put("reason", "other");
                params.put("code", code);
                params.put("msg", errormsg);
                MGCollectionPipe.instance().event("19031", params);
                break;
        }
    }
}
