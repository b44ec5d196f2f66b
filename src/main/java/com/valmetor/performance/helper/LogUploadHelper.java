/*
 * A static hook that takes an activity and its FPS helper; its body is empty.
 */
package com.valmetor.performance.helper;

import android.app.Activity;

import com.valmetor.performance.helper.fpsmonitor.FPSHelper;

public class LogUploadHelper {
    public static void upLoadMsg(Activity activity, FPSHelper fpsHelper){
    }
}
