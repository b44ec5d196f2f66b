/*
 * Pulls the first regex match out of the text of an incoming SMS broadcast, optionally only from
 * one sender. It returns an empty string when there are no extras, no PDUs or no match.
 */
package com.brivazo.login.coreapi.utils;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsUtils {

    public static String getMatchedFromIntent(Intent intent, String regex, String originatingAd) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return "";
        }

        // The raw PDUs sit under the "pdus" extra of the SMS-received intent, one byte array per
        // message part.
        Object[] objs = (Object[]) bundle.get("pdus");
        if (objs == null) {
            return "";
        }

        SmsMessage[] msgs = new SmsMessage[objs.length];

        for (int i = 0, len = msgs.length; i < len; i++) {
            msgs[i] = SmsMessage.createFromPdu((byte[]) (objs[i]));
        }

        for (SmsMessage msg : msgs) {
            // A null originatingAd accepts every sender.
            if (msg != null && (originatingAd == null
                    || originatingAd.equals(msg.getOriginatingAddress()))) {
                String content = msg.getDisplayMessageBody();
                if (!TextUtils.isEmpty(content)) {
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(content);
                    if (matcher.find()) {
                        // Returns the whole match from the first qualifying part, e.g. regex \d{6}
                        // on "code 123456 ok" yields "123456". Parts are tested one by one, never
                        // joined.
                        return matcher.group();
                    }
                }
            }
        }

        return "";
    }

}
