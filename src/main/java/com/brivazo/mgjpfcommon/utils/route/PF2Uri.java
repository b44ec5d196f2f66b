package com.brivazo.mgjpfcommon.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brivazo.mgjpfcommon.utils.LogUtils;

/**
 * Opens a link from the pay SDK: "mgj://x" as the app's own "scheme://x", web links in the app's
 * web page, anything else as it is.
 */
public class PF2Uri {

    public static void toUriAct(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        String appScheme = RouteManager.getInstance().getAppScheme();
        uri = uri.trim();
        Uri target = Uri.parse(uri);
        String scheme = target.getScheme();
        if ("mgj".equals(scheme)) {
            target = Uri.parse(uri.replace("mgj://", appScheme + "://"));
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            target = Uri.parse(appScheme + "://web?url=" + Uri.encode(uri));
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, target);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }
    }
}
