/*
 * Holds the intent protocol the SDK shares: event numbers, failure texts, actions, the target
 * package name and the extra keys that OpenSdk, FansFetchTask and RequestHelper write to and read
 * from intents. Callers first find their own callback activity with checkHandleActivity. They then
 * pass its class name to simpleFail, or to code that reports results by starting that activity.
 */
package com.valnorix.opensdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;

public class BaseSdk {

    /**
     * 美丽说SDK响应的事件--认证
     *
     */
    public static final int EVENT_AUTH = 119;

    /**
     * 美丽说SDK响应的事件--获取粉丝数
     *
     */
    public static final int EVENT_GET_FANS = 120;

    /**
     * handleIntent matches these four texts exactly to recover a fail code when a reply has no
     * EXTRA_FAIL_CODE, so editing one changes the code the caller sees.
     */
    static final String FAIL_STR_NET_ERROR = "网络请求失败";

    static final String FAIL_STR_EXPIRE = "code已经失效";

    static final String FAIL_STR_LOW_VERSION = "客户端版本过低,不能处理请求.";

    static final String FAIL_STR_WRONG_SIGN = "验证应用签名失败";

    /**
     * The integrating app's own result activity must declare this action; checkHandleActivity
     * looks it up and auth passes it to the other app as the reply action.
     */
    static final String DEFAULT_CLIENT_ACTION = "com.valnorix.opensdk.client";

    static final String DEFAULT_VALNORIX_APP_CONTROLLER_ACTION = "com.valnorix.opensdk";

    static final String DEFAULT_VALNORIX_APP_PACKAGE_NAME = "com.valnorix";

    static final String DEFAULT_VALNORIX_APP_AUTH_URL = "";

    static final String EXTRA_CLIENT_ACTION = "EXTRA_CLIENT_ACTION";

    static final String EXTRA_EVENT = "EXTRA_EVENT";

    static final String EXTRA_RESULT = "EXTRA_RESULT";

    static final String EXTRA_DATA = "EXTRA_DATA";

    static final String EXTRA_FAIL_CODE = "EXTRA_FAIL_CODE";

    static final String EXTRA_FAIL_RESULT_MESSAGE = "EXTRA_FAIL_RESULT_MESSAGE";

    static final String EXTRA_FAIL_RESULT_TRACE = "EXTRA_FAIL_RESULT_TRACE";

    static final String EXTRA_AUTH_URL = "EXTRA_AUTH_URL";

    static final String EXTRA_GET_FANS = "EXTRA_GET_FANS";

    static final String EXTRA_CODE = "EXTRA_CODE";

    static final String EXTRA_PACKAGENAME = "EXTRA_PACKAGENAME";

    static final String EXTRA_ACTIVITY_NAME = "EXTRA_ACTIVITY_NAME";

    static final String EXTRA_SIGN = "EXTRA_SIGN";

    static final String EXTRA_APPID = "EXTRA_APPID";

    static final String EXTRA_VERSION = "EXTRA_VERSION";

    static final String EXTRA_CLIENT_VERSION = "EXTRA_CLIENT_VERSION";

    public BaseSdk() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 检测当前应用中处理client action
     * 的具体的Activity实现
     *
     * @param context 上下文
     */
    protected String checkHandleActivity(Context context) {
        // Only activities in the calling app's own package count, and the first one the package
        // manager lists wins. If none is found it throws RuntimeException, so auth and sendReq
        // fail before doing any work.
        String activityName = null;
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo ri : pm.queryIntentActivities(new Intent(DEFAULT_CLIENT_ACTION), PackageManager.MATCH_DEFAULT_ONLY)) {
            if (ri.activityInfo != null && context.getPackageName().equals(ri.activityInfo.packageName)) {
                activityName = ri.activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(activityName)) {
            throw new RuntimeException("没有检测到可以action为" + DEFAULT_CLIENT_ACTION + "的Activity");
        }
        return activityName;
    }

    /**
     * Builds a failed reply with FAIL_CODE_OTHER, an empty data bundle and the given message, and
     * starts the named callback activity in a new task. ClassNotFoundException reaches the caller
     * if the name cannot be loaded.
     */
    protected void simpleFail(Context context, int event, String msg, String callbackActivity) throws ClassNotFoundException {
        Intent i = new Intent(context, Class.forName(callbackActivity));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(EXTRA_EVENT, event);
        i.putExtra(EXTRA_RESULT, false);
        i.putExtra(EXTRA_DATA, new Bundle());
        i.putExtra(EXTRA_FAIL_CODE, OpenSdkResponse.FAIL_CODE_OTHER);
        i.putExtra(EXTRA_FAIL_RESULT_MESSAGE, msg);
        context.startActivity(i);
    }
}
