package com.brivazo.mgjpfbasesdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brivazo.mgjpfcommon.utils.CheckUtils;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.route.RouteManager;

/**
 * 抽取处理URI定向到客户端的具体Activity的功能模块
 */
public class PFUriToActUtils {

    private static final String MGJ_SCHEME_SHORT = "mgj";
    private static final String MGJ_SCHEME = "mgjclient";
    private static final String MGJ_WEB_COMPONENT_SCHEME = "mgjweb";

    private static String sAppScheme;

    public static void setAppScheme(String appScheme) {
        sAppScheme = appScheme;
        RouteManager.getInstance().setAppScheme(appScheme);
    }

    private static String getAppScheme() {
        return TextUtils.isEmpty(sAppScheme) ? MGJ_SCHEME : sAppScheme;
    }

    // 增加web兼容，http，https，mgjweb(web组件化)
    public static void toUriAct(Context context, String uri) {

        if (TextUtils.isEmpty(uri)) {
            return;
        }


        // 组件化，mgj://协议要转换
        final String appScheme = getAppScheme();

        CheckUtils.checkAssert(!TextUtils.isEmpty(appScheme), "appScheme = " + appScheme);
        if (TextUtils.isEmpty(appScheme)) {
            // 拿不到有效的Scheme, 无法处理, return
            return;
        }

        // Trimming first keeps leading spaces from becoming part of the scheme that Uri.parse
        // reads.
        uri = uri.trim();

        // 组件化,内部跳转MGJ开头的，都是客户端协议，不考虑scheme不一致情况
        Uri thisUri = Uri.parse(uri);

        final String scheme = thisUri.getScheme();
        if (MGJ_SCHEME_SHORT.equals(scheme)) { // 适配mgj://
            String tryGetClientUrl = uri.replace(MGJ_SCHEME_SHORT + "://", appScheme + "://");
            thisUri = Uri.parse(tryGetClientUrl);
        } else if ("http".equals(scheme) || "https".equals(scheme) || MGJ_WEB_COMPONENT_SCHEME.equals(scheme)) { // http协议、https以及mgjweb(component combined), 转appScheme://web?url=xxx
            String tryGetHttpUrl = appScheme + "://web?url=" + Uri.encode(uri);

            thisUri = Uri.parse(tryGetHttpUrl);
        }

        try {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, thisUri));
        } catch (Exception ex) {
            // 避免找不到可处理的Activity导致崩溃
            LogUtils.logStackTrace(ex);
        }
    }


}
