package com.brivazo.login.coreapi.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * The file path of an image picked from the album, as IntentUtil resolves it.
 */
public class ImageIntentUtils {

    public static String getPath(Activity activity, Intent data) {
        return IntentUtil.getInstance().getPath(activity, data);
    }
}
