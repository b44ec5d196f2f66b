/*
 * Turns incoming six-digit SMS codes into an RxJava stream. The first call to observable()
 * registers both an SMS content observer and an SMS_RECEIVED receiver on the application context
 * and sets monitoring; both push matched codes into the shared static PublishSubject. Nothing here
 * unregisters them, so once started they stay registered for the life of the process. Subscribers
 * get the stream through distinct(), so a code reported by both sources, or found again on a later
 * rescan, reaches each subscription once.
 */
package com.brivazo.mgjpfbasesdk.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.ixronex.utils.ApplicationContextGetter;
import com.brivazo.mgjpfcommon.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class SmsCodeProvider {

    private static final Uri SMS_DB = Uri.parse("content://sms/");

    private static final String COLUMN_ADDRESS = "address";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_BODY = "body";

    /**
     * Set by the first observable() call; later calls only return the stream.
     */
    private static boolean monitoring;

    static class SMSContentObserver extends ContentObserver {

        private final ContentResolver mContentResolver;

        public SMSContentObserver(Handler handler, ContentResolver contentResolver) {
            super(handler);
            mContentResolver = contentResolver;
        }

        @Override
        public void onChange(boolean selfChange) {
            String[] projection = new String[] { COLUMN_ADDRESS, COLUMN_BODY, COLUMN_DATE };
            // Cutoff is now minus 180,000 ms; only received (type 1) rows newer than that are
            // read.
            final String where = "type = 1 and date > "
                    + (System.currentTimeMillis() - 3 * MIN_IN_MS);

            Cursor cursor = mContentResolver.query(SMS_DB, projection, where, null,
                    "date desc");
            if (null != cursor) {

                String body;
                try {

                    Pattern pattern = Pattern.compile(CAPTCHA_MATCHER);
                    while (cursor.moveToNext()) {
                        // TODO maybe save some decoding time by saving columnIndexes while first loop
                        int bodyId = cursor.getColumnIndex(COLUMN_BODY);
                        body = cursor.getString(bodyId);

                        if (!TextUtils.isEmpty(body)) {
                            Matcher matcher = pattern.matcher(body);
                            if (matcher.find()) {
                                String captcha = matcher.group();
                                sSmsSubject.onNext(captcha);

                                // pick only one captcha
                                break;
                            }
                        }
                    }
                } finally {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LogUtils.logStackTrace(e);
                    }
                }

            }
        }
    }

    /**
     * Joins all PDU parts of one broadcast, then pushes the first six-digit run found in the
     * joined text.
     */
    static class SMSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("SMSReceiver.onReceive() called, action = " + intent.getAction());
            Bundle bundle = intent.getExtras();
            if (null != bundle && SMS_RECEIVED.equals(intent.getAction())) {
                final Object[] contents = (Object[]) bundle.get("pdus");
                if (null != contents) {
                    SmsMessage[] messages = new SmsMessage[contents.length];
                    for (int i = 0; i < messages.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) contents[i]);
                    }

                    StringBuilder sb = new StringBuilder(218);

                    for (SmsMessage sms : messages) {
                        String body = sms.getDisplayMessageBody();
                        sb.append(body);
                    }

                    final String sms = sb.toString();
                    if (!TextUtils.isEmpty(sms)) {


                        Pattern pattern = Pattern.compile(CAPTCHA_MATCHER);
                        Matcher matcher = pattern.matcher(sms);
                        if (matcher.find()) {
                            String captcha = matcher.group();

                            LogUtils.d("received captcha");

                            sSmsSubject.onNext(captcha);
                        }
                    }

                }
            }

        }
    }


    /**
     * PublishSubject gives each subscriber only codes emitted after it subscribes; earlier codes
     * are not replayed.
     */
    static Subject<String, String> sSmsSubject = PublishSubject.create();

    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    private static final String CAPTCHA_MATCHER = "\\d{6}";
    private static final int MIN_IN_MS = 60 * 1000;

    public static Observable<String> observable() {
        if (!monitoring) {
            registerSMSContentObserver();
            registerSMSReceiver();
            monitoring = true;
        }
        // distinct() works per subscription, remembering every code that subscription has seen.
        return sSmsSubject.distinct();
    }

    private static void registerSMSReceiver() {
        IntentFilter filter = new IntentFilter(SMS_RECEIVED);
        // High priority places this receiver ahead of lower-priority receivers of the ordered
        // broadcast.
        filter.setPriority(999);
        SMSReceiver sSmsReceiver = new SMSReceiver();
        // Registered on the application context, so it is not tied to any Activity; BROADCAST_SMS
        // limits who may send it.
        ApplicationContextGetter.instance().get().registerReceiver(sSmsReceiver, filter, Manifest.permission.BROADCAST_SMS, null);
    }

    private static void registerSMSContentObserver() {
        ContentResolver contentResolver = ApplicationContextGetter.instance().get().getContentResolver();
        // Callbacks run on the main thread.
        ContentObserver sContentObserver = new SMSContentObserver(new Handler(Looper.getMainLooper()), contentResolver);
        contentResolver.registerContentObserver(SMS_DB, true, sContentObserver);
    }
}
