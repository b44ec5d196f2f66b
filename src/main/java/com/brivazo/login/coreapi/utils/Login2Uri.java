package com.brivazo.login.coreapi.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixronex.utils.MGDebug;
import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.utils.MGVegetaGlass;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Login2Uri {
    /**
     * Empty until setAppScheme is called; getAppScheme then substitutes "mgjclient", as it also
     * does after setAppScheme(null) or "".
     */
    private static String sScheme = "";

    public static class ContainerConfig {
        public ContainerConfig() {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }

        public static String getWebComponentScheme(Context context) {
            String pkgName = context.getPackageName();
            // Depends on the package name: "mgjweb" for com.brivazo, "xdweb" for
            // com.brivazo.littlestore, and empty otherwise, which never equals a parsed scheme.
            return "com.brivazo".equals(pkgName) ? "mgjweb" : "com.brivazo.littlestore".equals(pkgName) ? "xdweb" : "";
        }
    }

    /**
     * Intent extra under which toUriAct attaches the caller's params map, which may be null.
     */
    public static final String KEY_PARAMS = "mg2uri_key_params";

    /**
     * Preference keys for two parallel lists: in translateUrl, pattern i is paired with
     * replacement i.
     */
    public static final String KEY_REGULAR_PATTERN_LIST = "key_regular_pattern_list";
    public static final String KEY_REGULAR_REPLACE_LIST = "key_regular_replace_list";
    /**
     * Preference flag, off by default, that lets getEncodeUrl write to the clipboard.
     */
    public static final String KEY_SWITCH_ENABLE_GET_LINK = "key_switch_enable_get_link";
    private static final String TAG = "Login2Uri";

    public Login2Uri() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {
        }
    }

    public static void toUriAct(Context ctx, String uriStr) {
        toUriAct(ctx, uriStr, null);
    }

    public static void toUriAct(Context ctx, String uriStr, HashMap<String, String> params) {
        toUriAct(ctx, uriStr, params, false);
    }

    public static void setAppScheme(String scheme) {
        sScheme = scheme;
    }

    static String getAppScheme() {
        return TextUtils.isEmpty(sScheme) ? "mgjclient" : sScheme;
    }

    /**
     * Does nothing for a null or empty uriStr.
     */
    public static void toUriAct(Context ctx, String uriStr, HashMap<String, String> params, boolean newTask) {
        if (!TextUtils.isEmpty(uriStr)) {

            String originStr = uriStr;

            // 先获取将会使用到的scheme
            String appScheme = getAppScheme();

            // 如果读取sScheme为空，那么printErrorLog。
            if (TextUtils.isEmpty(getAppScheme())) {
                MGDebug.e(TAG, "scheme is empty, plz define it in ur manifests with meta-data");
                MGDebug.e(
                        TAG,
                        "eg.<meta-data\n"
                                + "            android:name=\"key_app_scheme\"\n"
                                + "            android:value=\"mgjclient\" />");
            } else {
                // 获取放入剪贴板的文本，若打开背景开关
                getEncodeUrl(ctx, uriStr);
                // getEncodeUrl has already run on the raw string, before trimming and regex
                // rewriting, so the clipboard link reflects what the caller passed.
                try {

                    uriStr = uriStr.trim();

                    // 获取线上文字链正则配置，匹配的话，给uriStr进行正则匹配替换
                    uriStr = translateUrl(uriStr);

                    Uri uri = Uri.parse(uriStr);
                    String host = uri.getHost();
                    String currentUrlScheme = uri.getScheme();


                    // 若跳转的是web端相关协议，都通过Web托管组件进行操作
                    if ("mgj".equals(currentUrlScheme)) {
                        uriStr = uriStr.replace("mgj://", appScheme + "://");
                        if ("brandfloor".equals(host))
                            ;
                        uri = Uri.parse(uriStr);
                    } else if ("http".equals(currentUrlScheme) || "https".equals(currentUrlScheme) || ContainerConfig.getWebComponentScheme(ctx).equals(currentUrlScheme)) {
                        // 若跳转的是H5数据且 appSchme 不为空，需要旧有的uri数据转换为新有的集成web组件的的数据进行跳转
                        if (!TextUtils.isEmpty(appScheme)) {
                            // 将uri进行URLEncode
                            uriStr = Uri.encode(uriStr);
                            uri = Uri.parse(appScheme + "://web?url=" + uriStr);
                        }
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra(KEY_PARAMS, params);
                    if (newTask) {
                        // Android requires this flag when ctx is not an Activity, so such callers
                        // must pass newTask true.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ctx.startActivity(intent);

                } catch (Exception e) {
                    // Any exception lands here, such as a bad regex from translateUrl or no
                    // Activity for the intent. The original string and the partly rewritten one go
                    // out as one event, and the stack trace as another.
                    MGDebug.e(TAG, e);
                    Map<String, Object> map = new HashMap<>();
                    map.put("originUri", originStr);
                    map.put("replaceUri", uriStr);
                    MGVegetaGlass.instance().event("4000f", map);
                    log(e);
                    e.printStackTrace();
                }
            }
        }
    }

    private static void log(Exception e) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        PrintWriter writer = new PrintWriter(outputStream);
        e.printStackTrace(writer);
        // PrintWriter buffers its output, so it must be flushed before the byte stream holds the
        // trace.
        writer.flush();

        MGVegetaGlass.instance().event("998877", "toUri", outputStream.toString());
    }

    public static String translateUrl(String url) {

        if (!TextUtils.isEmpty(url)) {
            MGPreferenceManager preferenceMgr = MGPreferenceManager.instance();

            if (preferenceMgr != null) {
                List<String> patternList = preferenceMgr.getList(KEY_REGULAR_PATTERN_LIST);
                List<String> replaceList = preferenceMgr.getList(KEY_REGULAR_REPLACE_LIST);

                // Rules apply only when both lists exist and have the same length; otherwise the
                // URL comes back unchanged.
                if (patternList != null && replaceList != null && (patternList.size() == replaceList.size())) {

                    for (int i = 0; i < patternList.size(); i++) {
                        String patternRegex = patternList.get(i);

                        if (!TextUtils.isEmpty(patternRegex)) {

                            Pattern pattern = Pattern.compile(patternRegex);
                            Matcher matcher = pattern.matcher(url);

                            if (matcher != null) {

                                if (matcher.find()) {
                                    url = matcher.replaceAll(replaceList.get(i));
                                    break;
                                }

                            }

                        }
                    }

                }

            }

        }

        return url;
    }

    public static void getEncodeUrl(Context context, String url) {

        boolean enableLink = MGPreferenceManager.instance().getBoolean(KEY_SWITCH_ENABLE_GET_LINK, false);

        if (enableLink && !TextUtils.isEmpty(url) && context != null) {

            String advUrl = url;

            if (advUrl.startsWith("mgj://web?url=")) {
                advUrl = advUrl.replace("mgj://web?url=", "");
            }
            //防判断url结尾
            advUrl = advUrl + "&jumpapp=";
            //用于搜索该链接的url
            String searchUrl = advUrl;

            try {
                advUrl = "brivazo://index?url=" + URLEncoder.encode(advUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // If this ran, advUrl would stay equal to searchUrl.
                e.printStackTrace();
            }

            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);


            if (clipboard != null) {

                // advUrl always ends with "&jumpapp=" or its encoding, so it is never empty and
                // the toast shows whenever a clipboard service exists.
                if (!TextUtils.isEmpty(advUrl)) {
                    Toast.makeText(context, "链接已复制到剪贴板", Toast.LENGTH_LONG).show();
                }

                ClipData shareCharSequence = ClipData.newPlainText("share_text",
                        "查数据库链接  " + searchUrl + "   广点通链接" + advUrl);

                clipboard.setPrimaryClip(shareCharSequence);

            }

        }

    }

}
