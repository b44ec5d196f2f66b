package com.brivazo.mgjpfbasesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

/**
 * The six-digit code of an incoming SMS reaches the code's subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeProviderTest {
    /** "Your code is 246810" from 13800000000, a GSM SMS-DELIVER pdu. */
    private static final String PDU = "00040B813108000000F000005210102100000013D9775D0E1ABFC965507A0E92D16CB8180C";

    /**
     * Only a sender that may send the SMS broadcast (the system) hands over a code; the same
     * broadcast from another app is not heard.
     */
    @Test
    public void onlyTheSystemSmsBroadcastGivesTheCode() {
        final List<String> codes = new ArrayList<String>();
        SmsCodeProvider.observable().subscribe(new Action1<String>() {
            @Override
            public void call(String code) {
                codes.add(code);
            }
        });
        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu});
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.<String>emptyList(), codes);

        shadowOf(app).grantPermissions(Manifest.permission.BROADCAST_SMS);
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("246810"), codes);
    }
}
