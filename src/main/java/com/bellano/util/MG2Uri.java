/*
 * Opens an in-app page for a URI string by normalising the string and handing it to MGRouter.
 * Every toUriAct and toUriActWithReturn overload fills in defaults and ends in the nine-argument
 * toUriActWithReturn. That method may first copy a promotion link to the clipboard. It then wraps
 * login-gated URIs when no user is logged in, lets MGRouter translate external URLs, swaps the mgj
 * scheme for the scheme set through setAppScheme, and wraps web URLs in the app's web route. A
 * failed or throwing jump is reported with the original and rewritten URI, and the boolean result
 * says whether the router opened it.
 */
package com.bellano.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixronex.utils.MGDebug;
import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.mgrouter.MGRouter;
import com.brivazo.user.manager.MGUserManager;
import com.brivazo.utils.MGVegetaGlass;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * MG协议转换器
 */
public class MG2Uri {
    private static final String TAG = "MG2Uri";

    /**
     * Bundle key under which a non-null params map is attached to the router request as a
     * Serializable.
     */
    public static final String KEY_PARAMS = "mg2uri_key_params";
    public static final String KEY_REGULAR_PATTERN_LIST = "key_regular_pattern_list";
    public static final String KEY_REGULAR_REPLACE_LIST = "key_regular_replace_list";

    /***
     * 如果为ture，表示复制新的推广链接跳转app的功能打开
     * ***/
    public static final String KEY_SWITCH_ENABLE_GET_LINK = "key_switch_enable_get_link";

    /** 内部调用scheme */
    private static String sScheme = "";

    /**
     * 跳转
     *
     * @param activity act
     * @param uri uri网址
     * @param requestCode 希望返回的code
     */
    public static void toUriAct(Context activity, String uri, int requestCode) {
        // Keeps the request code and defaults the rest: no params, no new task, no custom
        // animation, default animation left on.
        toUriAct(activity, uri, null, false, requestCode);
    }

    /**
     * 跳转
     *
     * @param activity act
     * @param uri uri网址
     */
    public static void toUriAct(Context activity, String uri) {
        toUriAct(activity, uri, null);
    }

    /**
     * 跳转
     *
     * @param activity act
     * @param uri uri网址
     * @param params 跳转赚到参数
     */
    public static void toUriAct(Context activity, String uri, HashMap<String, String> params) {
        toUriAct(activity, uri, params, false);
    }

    /**
     * 增加一层业务层到过度层
     */
    public static void setAppScheme(String scheme){
        sScheme = scheme;
    }

    /**
     * 业务的scheme,一定要通过 setAppScheme 初始化，未设置时使用默认值
     */
    static String getAppScheme() {

        if(TextUtils.isEmpty(sScheme)) {
            return "mgjclient";
        }
        return sScheme;
    }

    /**
     * 跳转
     *
     * @param activity act
     * @param uri uri网址
     * @param params 跳转带的参数
     * @param newTask 是否创建新的task
     */
    public static void toUriAct(Context activity, String uri, HashMap<String, String> params, boolean newTask) {
        // -1 is the request code that every overload without one passes down.
        toUriAct(activity, uri, params, newTask, -1);
    }


    /**
     * 跳转
     *
     * @param activity act
     * @param uri uri网址
     * @param in 进入的动画
     * @param out 退出的动画
     */
    public static void toUriActWithAnim(Context activity, String uri, int in, int out) {
        // Sets needAnim to true with the given in and out values; all other options take their
        // defaults.
        toUriAct(activity, uri, null, false, -1, true, in, out);
    }


    /**
     * 跳转
     *
     * @param activity act
     * @param uri uri网址
     * @param params 跳转带的参数
     * @param requestCode 希望返回的code
     * @param newTask 是否创建新的task
     */
    public static void toUriAct(Context activity, String uri, HashMap<String, String> params, boolean newTask, int requestCode) {
        toUriAct(activity, uri, params, newTask, requestCode, false, 0, 0);
    }

    /**
     * 跳转
     *
     * @param activity act
     * @param uri uri网址
     * @param params 跳转带的参数
     * @param newTask 是否创建新的task
     * @param requestCode 希望返回的code
     * @param  needAnim 是否使用定制的动画
     * @param  inAnim 进入的动画
     * @param  overAnim 动画退出的动画
     */
    public static void toUriAct(Context activity, String uri, HashMap<String, String> params, boolean newTask, int requestCode,
                                boolean needAnim, int inAnim, int overAnim) {

        toUriAct(activity, uri, params, newTask, requestCode, needAnim, inAnim, overAnim, true);
    }

    /**
     * hasUriAnim arrives as useDefaultAnimation; the void overloads drop the boolean result.
     */
    public static void toUriAct(Context activity, String uri, HashMap<String, String> params, boolean newTask, int requestCode,
                                boolean needAnim, int inAnim, int overAnim, boolean hasUriAnim) {
        toUriActWithReturn(activity, uri, params, newTask, requestCode, needAnim, inAnim, overAnim, hasUriAnim);
    }


    /****
     * 跳转到uri中并返回是否正确转化
     *
     * **/
    public static boolean toUriActWithReturn(Context activity, String uri) {
        return toUriActWithReturn(activity, uri, null, false, -1, false, 0, 0, true);
    }

    /****
     * 跳转到uri中并返回是否正确转化
     *
     *
     * **/
    public static boolean toUriActWithReturn(Context activity, String uri, HashMap<String, String> params) {
        return toUriActWithReturn(activity, uri, params, false, -1, false, 0, 0, true);
    }

    /****
     * 跳转到uri中并返回是否正确转化
     *
     *
     * **/
    public static boolean toUriActWithReturn(Context activity, String uri, HashMap<String, String> params, boolean newTask) {
        return toUriActWithReturn(activity, uri, params, newTask, -1, false, 0, 0, true);
    }
    /****
     * 跳转到uri中并返回是否正确转化
     *
     *
     * @param activity act
     * @param uri uri网址
     * @param params 跳转带的参数
     * @param requestCode 希望返回的code
     * @param newTask 是否创建新的task
     * @param  needAnim 是否使用定制的动画
     * @param  inAnim 进入的动画
     * @param  overAnim 动画退出的动画
     * **/
    public static boolean toUriActWithReturn(Context activity, String uri, HashMap<String, String> params, boolean newTask, int requestCode,
                                             boolean needAnim, int inAnim, int overAnim, boolean useDefaultAnimation) {
        // An empty URI returns false before anything else runs, and no failure event is sent for
        // it.
        if(TextUtils.isEmpty(uri)) {
            return false;
        }

        // Kept untouched so that the failure report shows the URI exactly as the caller passed it.
        String originStr = uri;
        if(TextUtils.isEmpty(getAppScheme())) {
            MGDebug.e(TAG, "scheme is empty, plz define it in ur manifests with meta-data");
            MGDebug.e(TAG, "eg.<meta-data\n" +
                    "            android:name=\"key_app_scheme\"\n" +
                    "            android:value=\"mgjclient\" />");
            return false;
        }
        boolean go = true; // 是否跳转成功(有效的uri)
        // Sees the raw, untrimmed uri before any rewriting, and does nothing unless the clipboard
        // switch preference is on.
        getEncodeUrl(activity, uri);
        try {
            uri = uri.trim();
            if (uri.contains("login=1")) {
                uri = translate2Login(activity, uri);
            }
            uri = translateUrl(uri);
            Uri parseUri = Uri.parse(uri);

            String curScheme = parseUri.getScheme();
            String appScheme = getAppScheme();
            if("mgj".equals(curScheme)) {
                uri = uri.replace("mgj://", appScheme + "://");
                parseUri = Uri.parse(uri);
            } else if("http".equals(curScheme)
                    || "https".equals(curScheme)
                    || ContainerConfig.getWebComponentScheme(activity).equals(curScheme)) {

                if(!TextUtils.isEmpty(appScheme)) {

                    uri = Uri.encode(uri);
                    parseUri = Uri.parse(appScheme + "://web?url=" + uri);
                }
            }

            MGRouter.RouterGo routerGo = new MGRouter.RouterGo(activity, parseUri);
            // A Bundle is attached only when params are given; a null map leaves the request
            // without one.
            if (params != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_PARAMS, params);
                routerGo.setBundle(bundle);
            }
            routerGo.setNewTask(newTask).setNeedAnim(needAnim)
                    .setAnimIn(inAnim).setAnimOut(overAnim).setRequestCode(requestCode);

            // Passing false for useDefaultAnimation adds FLAG_ACTIVITY_NO_ANIMATION on top of any
            // custom in and out animations.
            if(!useDefaultAnimation) {
                routerGo.addExtraFlag(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }

            go = MGRouter.getInstance().openUrl(routerGo, false);
        } catch (Exception e) {
            MGDebug.e(TAG, e);
            log(e);
            go = false;
            e.printStackTrace();
        }
        if (!go) {
            // 上报跳转失败的原始uri和转换后的uri
            Map<String, Object> map = new HashMap<>();
            map.put("originUri", originStr);
            // Holds whatever rewriting had been done when the jump failed, so after an exception
            // it may be only partly transformed.
            map.put("replaceUri", uri);
            MGVegetaGlass.instance().event("4000f", map);
        }
        return go;
    }

    /**
     * 需要登陆时候，需要跳转的login
     *
     * @param activity act
     * @param uri uri
     * @return string <code>String</code>
     */
    private static String translate2Login(Context activity, String uri) {

        // Logged-in users keep the URI as it is, login=1 included.
        if (!MGUserManager.getInstance(activity.getApplicationContext()).isLogin() && uri.contains("login=1")) {

            uri = uri.replaceAll("\\?login=1&", "?").replaceAll(".login=1", "");
            // The original uri is encoded, so its own '&' parameters stay part of it.
            uri = "mgj://login?key_login_for_uri=" + Uri.encode(uri);
        }
        return uri;
    }


    /**
     * 把外网的uri替换为app内的
     *
     * @param uri uri
     * @return String <code>String</code>
     */
    public static String translateUrl(String uri) {

        return MGRouter.getInstance().translateUrl(uri);
    }

    /**
     * 上传uri的记录
     *
     * @param e e 错误的uri引发的错误
     */
    private static void log(Exception e) {
        // The stack trace is printed into memory and sent as one string in a single event together
        // with toUri.
        ByteArrayOutputStream stack = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(stack);
        e.printStackTrace(pw);
        pw.flush();
        MGVegetaGlass.instance().event("998877", "toUri", stack.toString());
    }




    /**
     * 开关打开时，把生成的推广链接复制到剪贴板
     */
    public static void getEncodeUrl(Context context, String oriUrl){
        // Off by default: when no value has been stored for the switch, the method returns at
        // once.
        boolean isEnableGetLink = MGPreferenceManager.instance().getBoolean(KEY_SWITCH_ENABLE_GET_LINK, false);
        if(!isEnableGetLink){
            return;
        }
        if (!TextUtils.isEmpty(oriUrl)&&context!=null){
            String newUrl;
            String url=oriUrl;
            if (url.startsWith("mgj://web?url=")){
                url=url.replace("mgj://web?url=","");
            }
            url=url+"&jumpapp=";
            String tempStr=url;
            try {
                // If the UTF-8 encoding throws, url keeps the unencoded value with &jumpapp=
                // appended, and that value is what gets copied.
                url="brivazo://index?url="+URLEncoder.encode(url,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            newUrl=url;
            ClipboardManager c = (ClipboardManager) (context)
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (c != null) {
                if(!TextUtils.isEmpty(newUrl)){
                    Toast.makeText(context, "链接已复制到剪贴板", Toast.LENGTH_LONG).show();
                }
                // The copied text carries both the unwrapped link with &jumpapp= and the wrapped
                // index link.
                c.setPrimaryClip(ClipData.newPlainText("share_text", "查数据库链接  "+tempStr+"   广点通链接" + newUrl));
            }

        }

    }

    public static class ContainerConfig {
        /**
         * Two specific package names each map to their own web scheme; any other package gets an
         * empty string.
         */
        public static String getWebComponentScheme(Context context) {
            String scheme = "";
            String pckName = context.getPackageName();
            if ("com.brivazo".equals(pckName)) {
                scheme = "mgjweb";
            } else if ("com.brivazo.littlestore".equals(pckName)) {
                scheme = "xdweb";
            }
            return scheme;
        }
    }
}
