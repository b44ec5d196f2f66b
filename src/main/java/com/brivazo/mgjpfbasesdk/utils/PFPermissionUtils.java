/*
 * Requests the SMS permission chosen by SMSCaptchaUtils when it is not yet granted; the result
 * reaches the activity's permission callback with the given request code, and a NoSuchMethodError
 * from these calls is swallowed.
 */
package com.brivazo.mgjpfbasesdk.utils;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;

public class PFPermissionUtils {

    public static void checkSmsPermission(FundBaseAct activity, String hintText, int requestCode){
        try {
            String permission = SMSCaptchaUtils.getPermissionForSms();
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        } catch (NoSuchMethodError ignore){
        }
    }

    public static void checkSmsPermission(FundBaseAct activity){
        // Uses request code 1 and the receive-SMS reason string as the hint.
        checkSmsPermission(activity, activity.getString(R.string.mgjpf_receive_sms_reason), 1);
    }
}
