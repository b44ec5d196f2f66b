/*
 * Immutable bus message exchanged with the SMS verification screen, keyed by eventId, which that
 * screen fills with its SmsVerifyInfo verificationId.
 */
package com.brivazo.mgjpfbasesdk.smsverify;

public class SmsVerifyEvent {

    public final long eventId;
    public final EventType eventType;
    public final String code;
    public final String msg;

    /**
     * Leaves both code and msg null.
     */
    public SmsVerifyEvent(long eventId, EventType eventType) {
        this(eventId, eventType, null);
    }

    public SmsVerifyEvent(long eventId, EventType eventType, String code, String msg) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.msg = msg;
        this.code = code;
    }

    public SmsVerifyEvent(long eventId, EventType eventType, String code) {
        this(eventId, eventType, code, null);
    }


    /**
     * The screen posts the first three types and handles the remaining five.
     */
    public static enum EventType {
        REQUEST_SEND_SMS_CODE,
        REQUEST_VERIFY_CODE,
        CANCEL_VERIFY,
        VERIFY_FAILED,
        VERIFY_SUCCED,
        SMS_CODE_SENT_SUCCED,
        SMS_CODE_SENT_FAILED,
        PAY_FAILED_OTHER_REASONS
    }
}
