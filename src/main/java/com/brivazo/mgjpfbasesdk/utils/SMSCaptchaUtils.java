/*
 * Watches incoming SMS for a six-digit code and posts it through PFEvent as a
 * CaptchaReceivedEvent. startMonitorSMSEvent picks one of two sources by device maker: on Xiaomi
 * devices, and on ZTE devices below KitKat, a ContentObserver rescans the SMS inbox on each
 * change; on all others, a BroadcastReceiver parses the SMS_RECEIVED PDUs directly. Only one
 * Activity owns monitoring at a time, held in sOwnerAct: start is ignored while an owner exists,
 * and stop acts only when called with that same Activity. getPermissionForSms reports the
 * permission that matches the chosen source.
 */
package com.brivazo.mgjpfbasesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.brivazo.mgjpfcommon.utils.CheckUtils;
import com.brivazo.mgjpfcommon.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 1. hold a static instance of ContentObserver that monitors received sms <br/>
 * 2. if start monitoring, register the ContentObserver, then unregister when stop monitoring.
 */
public class SMSCaptchaUtils {
    /**
     * SMS provider root; the observer path both watches it, with descendants, and queries it.
     */
    private static final Uri SMS_DB = Uri.parse("content://sms/");

    /**
     * Posted once a code is found; receivedTime is epoch milliseconds, taken from the date column
     * or from the PDU timestamp.
     */
    public static class CaptchaReceivedEvent {
        public final String captcha;
        public final String sender;
        public final String body;
        public final long receivedTime;
        public CaptchaReceivedEvent(String captcha, String sender, String body, long receivedTime) {
            this.captcha = captcha;
            this.sender = sender;
            this.body = body;
            this.receivedTime = receivedTime;
        }
    }

    private static final String COLUMN_ADDRESS = "address";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_BODY = "body";

    /**
     * A new instance is created by each registerSMSContentObserver; its callbacks run on the
     * handler passed in.
     */
    static class SMSContentObserver extends ContentObserver {
        private ContentResolver mContentResolver;

        public SMSContentObserver(Handler handler, ContentResolver contentResolver) {
            super(handler);
            mContentResolver = contentResolver;
        }

        @Override
        public void onChange(boolean selfChange) {
            LogUtils.d("SMSContentObserver.onChange() called!");
            String[] projection = new String[] { COLUMN_ADDRESS, COLUMN_BODY, COLUMN_DATE };
            // Keeps only received (type 1) rows from the last three minutes: 3 * 60,000 = 180,000
            // ms, so at now = 1,000,000,000 the cutoff is 999,820,000.
            final String where = "type = 1 and date > "
                    + (System.currentTimeMillis() - 3 * MIN_IN_MS);

            // Newest first, so the first match is the latest code.
            Cursor cursor = mContentResolver.query(SMS_DB, projection, where, null,
                    "date desc");
            LogUtils.d("cursor = " + cursor);
            // A null cursor means nothing is posted for this change.
            if (null != cursor) {
                LogUtils.d("cursor.count = " + cursor.getCount());

                String body = null;
                try {
                    Pattern pattern = Pattern.compile(CAPTCHA_MATCHER);
                    while (cursor.moveToNext()) {
                        // TODO maybe save some decoding time by saving columnIndexes while first loop
                        int bodyId = cursor.getColumnIndex(COLUMN_BODY);
                        body = cursor.getString(bodyId);
                        LogUtils.d("received SMS");

                        if (!TextUtils.isEmpty(body)) {
                            Matcher matcher = pattern.matcher(body);
                            // find() takes the first run of six digits anywhere in the body; a
                            // longer run gives its first six, e.g. "12345678" yields "123456".
                            if (matcher.find()) {
                                String captcha = matcher.group();
                                LogUtils.d("received captcha");

                                final String sender = cursor.getString(cursor
                                        .getColumnIndex(COLUMN_ADDRESS));
                                long receivedTime = cursor.getLong(cursor
                                        .getColumnIndex(COLUMN_DATE));
                                PFEvent.post(new CaptchaReceivedEvent(captcha, sender, body,
                                        receivedTime));

                                // pick only one captcha
                                break;
                            }
                        }
                    }
                } finally {
                    // Closing in finally releases the cursor even if matching throws; a failure to
                    // close is only logged.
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
     * Parses the broadcast directly and joins all parts of a multipart message before matching, so
     * a code split across parts is still found.
     */
    static class SMSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("SMSReceiver.onReceive() called, action = " + intent.getAction());
            Bundle bundle = intent.getExtras();
            // Other actions or a missing extras bundle are ignored.
            if (null != bundle && SMS_RECEIVED.equals(intent.getAction())) {
                // One byte array per message part.
                final Object[] contents = (Object[]) bundle.get("pdus");
                if (null != contents) {
                    SmsMessage[] messages = new SmsMessage[contents.length];
                    for (int i = 0; i < messages.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) contents[i]);

                    }

                    // 218 is only the initial capacity; the builder grows as needed.
                    StringBuilder sb = new StringBuilder(218);
                    String sender = "";
                    long receivedTime = 0;
                    for (SmsMessage sms : messages) {
                        String body = sms.getDisplayMessageBody();
                        LogUtils.d("received body");
                        sb.append(body);

                        // Sender and timestamp come from the first part that has a non-empty
                        // address.
                        if(TextUtils.isEmpty(sender)){
                            sender = sms.getOriginatingAddress();
                            receivedTime = sms.getTimestampMillis();
                        }
                    }
                    // If no part had an address, receivedTime stays 0 and the sender is reported
                    // as "Unknown".
                    if(TextUtils.isEmpty(sender)){
                        sender = "Unknown";
                    }

                    final String sms = sb.toString();
                    LogUtils.d("the whole SMS received");
                    if (!TextUtils.isEmpty(sms)) {


                        Pattern pattern = Pattern.compile(CAPTCHA_MATCHER);
                        Matcher matcher = pattern.matcher(sms);
                        if (matcher.find()) {
                            String captcha = matcher.group();
                            LogUtils.d("received captcha");

                            PFEvent.post(new CaptchaReceivedEvent(captcha, sender, sms, receivedTime));
                        }
                    }

                }
            }

        }
    }

    /**
     * Owner token: non-null means a source is registered, and only this Activity can stop it.
     */
    private static Activity sOwnerAct;

    /**
     * Receiver and filter are built lazily once and reused across start/stop cycles.
     */
    private static SMSReceiver sSmsReceiver;
    private static IntentFilter sFilter;

    /**
     * Set on register and cleared on unregister, so unregistering twice does nothing the second
     * time.
     */
    private static ContentObserver sContentObserver;

    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    private static final String CAPTCHA_MATCHER = "\\d{6}";
    private static final int MIN_IN_MS = 60 * 1000;
    
    /**
     * Does nothing while any Activity owns monitoring, even a different one; the owner must stop
     * first.
     */
    public static void startMonitorSMSEvent(Activity act){
        LogUtils.d("SMSCaptchaUtils.startMonitorSMSEvent() called, isXiaomiSeries = "+isXiaomiSeries());
        LogUtils.d("sOwnerAct = "+sOwnerAct+", act = "+act);
        if(null == sOwnerAct){
            if(needReadSms()){
                registerSMSContentObserver(act);
            }else{
                registerSMSReceiver(act);
            }
            // Set even when receiver registration threw, since that error is caught, so a later
            // stop still tries to unregister.
            sOwnerAct = act;
        }
    }
    
    private static boolean needReadSms(){
        return isXiaomiSeries() || isReceiveSMSBrokenZTEDevice();
    }

    /**
     * READ_SMS when the inbox-query path will be used, RECEIVE_SMS for the broadcast path; it
     * matches whichever path startMonitorSMSEvent takes on this device.
     */
    public static String getPermissionForSms() {
        return needReadSms() ? Manifest.permission.READ_SMS : Manifest.permission.RECEIVE_SMS;
    }
    
    /**
     * Calls from a non-owner Activity are ignored; needReadSms depends only on Build values, so
     * stop picks the same path start did.
     */
    public static void stopMonitorSMSEvent(Activity act){
        LogUtils.d("SMSCaptchaUtils.stopMonitorForSMSEvent() called, isXiaomiSeries = "+isXiaomiSeries());
        LogUtils.d("sOwnerAct = "+sOwnerAct+", act = "+act);
        if(sOwnerAct == act){
            if(needReadSms()){
                unregisterSMSContentObserver(act);
            }else{                
                unregisterSMSReceiver(act);
            }
            sOwnerAct = null;
        }
    }

    private static boolean isXiaomiSeries() {
        return isSpecificManufacturer("xiaomi");
    }

    private static boolean isZTESeries() {
        return isSpecificManufacturer("zte");
    }

    // zte devices below API 19 have problems receiving SMS using BroadcastReceiver
    private static boolean isReceiveSMSBrokenZTEDevice() {
        // KITKAT is API 19.
        return isZTESeries() && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * Case-insensitive match against Build.MANUFACTURER; asserts the argument is non-empty.
     */
    private static boolean isSpecificManufacturer(String manufacturer) {
        LogUtils.d("model = " + Build.MODEL + ", manufacturer = " + Build.MANUFACTURER);
        CheckUtils.checkAssert(TextUtils.isEmpty(manufacturer) == false, "manufacturer = "
                + manufacturer);
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }
    
    private static void registerSMSReceiver(Activity act){
        if (null == sFilter) {
            sFilter = new IntentFilter(SMS_RECEIVED);
            // High priority places this receiver ahead of lower-priority receivers of the ordered
            // broadcast.
            sFilter.setPriority(999);
        }

        if (null == sSmsReceiver) {
            sSmsReceiver = new SMSReceiver();
        }
        try {
            // Requiring BROADCAST_SMS accepts the broadcast only from senders holding that
            // permission; registration errors are logged, not thrown.
            act.registerReceiver(sSmsReceiver, sFilter, Manifest.permission.BROADCAST_SMS, null);
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }
    }
    
    private static void unregisterSMSReceiver(Activity act){
        try {            
            // Errors such as unregistering a receiver that was never registered are only logged.
            act.unregisterReceiver(sSmsReceiver);
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }
    }
    
    private static void registerSMSContentObserver(Activity act){
        ContentResolver contentResolver = act.getContentResolver();
        // Uses the Activity's main looper, so onChange runs on the UI thread.
        sContentObserver = new SMSContentObserver(new Handler(act.getMainLooper()), contentResolver);
        // true also delivers changes for descendant URIs, such as individual message rows.
        contentResolver.registerContentObserver(SMS_DB, true, sContentObserver);
    }
    
    private static void unregisterSMSContentObserver(Activity act){
        if(null != sContentObserver){
            act.getContentResolver().unregisterContentObserver(sContentObserver);
            sContentObserver = null;
        }
    }
}
