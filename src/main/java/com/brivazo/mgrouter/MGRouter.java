package com.brivazo.mgrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 页面路由：模块登记的url协议先处理跳转，没有登记或协议放行的，按uri打开能处理它的页面
 */
public class MGRouter {

    /**
     * Preference keys of the two lists translateUrl reads; entry i of the pattern list pairs with
     * entry i of the replace list.
     */
    public static final String KEY_REGULAR_PATTERN_LIST = "key_regular_pattern_list";
    public static final String KEY_REGULAR_REPLACE_LIST = "key_regular_replace_list";

    private static final MGRouter sInstance = new MGRouter();

    /**
     * 登记的协议，按 scheme://host/path（不含参数）查找
     */
    private final Map<String, RouterCallBack> mProtocols = new ConcurrentHashMap<>();

    private MGRouter() {
    }

    public static MGRouter getInstance() {
        return sInstance;
    }

    /**
     * 登记一个url协议，同一个url后登记的替换先登记的
     */
    public void register(Uri uri, RouterCallBack callBack) {
        if (uri != null && callBack != null) {
            mProtocols.put(protocolKey(uri), callBack);
        }
    }

    /**
     * 跳转。协议处理了跳转（返回null）时为true；否则按协议返回的RouterGo打开页面，
     * 没有页面能处理该uri时为false
     *
     * @param skipProtocol 为true时不经过登记的协议，直接打开页面
     */
    public boolean openUrl(RouterGo routerGo, boolean skipProtocol) {
        // Without a RouterGo, context or uri, nothing is started and no callback runs.
        if (routerGo == null || routerGo.getContext() == null || routerGo.getUri() == null) {
            return false;
        }
        if (!skipProtocol) {
            RouterCallBack callBack = mProtocols.get(protocolKey(routerGo.getUri()));
            if (callBack != null) {
                // The returned RouterGo replaces the original, possibly with another uri. That uri
                // is not looked up again among the protocols.
                routerGo = callBack.route(routerGo);
                if (routerGo == null) {
                    return true;
                }
            }
        }

        Context context = routerGo.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, routerGo.getUri());
        // Limiting to this app's package means resolveActivity succeeds only for its own pages;
        // otherwise the result is false and nothing starts.
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (routerGo.mBundle != null) {
            intent.putExtras(routerGo.mBundle);
        }
        int flags = routerGo.mExtraFlags;
        // A context that is not an Activity, such as the Application, always gets
        // FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from it.
        if (routerGo.mNewTask || !(context instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        intent.addFlags(flags);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The default -1 means a plain start; 0 or more asks for a result with that code.
            if (routerGo.mRequestCode >= 0) {
                activity.startActivityForResult(intent, routerGo.mRequestCode);
            } else {
                activity.startActivity(intent);
            }
            // The transition is set right after the start call so it applies to this launch.
            if (routerGo.mNeedAnim) {
                activity.overridePendingTransition(routerGo.mAnimIn, routerGo.mAnimOut);
            }
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * 把外网的uri替换为app内的：按配置的正则表和替换表（两表一一对应），第一个匹配的规则替换全部匹配处
     */
    public String translateUrl(String url) {
        // Null or empty input comes back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        MGPreferenceManager preferenceMgr = MGPreferenceManager.instance();
        List<String> patternList = preferenceMgr.getList(KEY_REGULAR_PATTERN_LIST);
        List<String> replaceList = preferenceMgr.getList(KEY_REGULAR_REPLACE_LIST);
        // Missing lists or lists of different sizes disable translation, and the url is returned
        // unchanged.
        if (patternList == null || replaceList == null || patternList.size() != replaceList.size()) {
            return url;
        }
        for (int i = 0; i < patternList.size(); i++) {
            String patternRegex = patternList.get(i);
            if (TextUtils.isEmpty(patternRegex)) {
                continue;
            }
            // Patterns are compiled on each call and searched anywhere in the url. Only the first
            // pattern that matches is used, but all of its matches are replaced. For example,
            // "a(\\d)" with "b$1" turns "xa1a2" into "xb1b2".
            Matcher matcher = Pattern.compile(patternRegex).matcher(url);
            if (matcher.find()) {
                return matcher.replaceAll(replaceList.get(i));
            }
        }
        return url;
    }

    private static String protocolKey(Uri uri) {
        String path = uri.getPath();
        return uri.getScheme() + "://" + uri.getAuthority() + (path == null ? "" : path);
    }

    /**
     * 登记的url协议的处理：返回null表示已经处理了跳转，否则按返回的RouterGo继续打开页面
     */
    public interface RouterCallBack {
        /**
         * Return null when the jump is handled here, or a RouterGo for openUrl to open.
         */
        RouterGo route(RouterGo routerGo);
    }

    /**
     * 一次跳转：来源Context、目标uri和打开页面的方式
     */
    public static class RouterGo {
        /**
         * The option fields are package-private so openUrl reads them directly. mRequestCode -1
         * means no result is wanted.
         */
        private final Context mContext;
        private final Uri mUri;
        Bundle mBundle;
        boolean mNewTask;
        boolean mNeedAnim;
        int mAnimIn;
        int mAnimOut;
        int mRequestCode = -1;
        int mExtraFlags;

        public RouterGo(Context context, Uri uri) {
            mContext = context;
            mUri = uri;
        }

        public Context getContext() {
            return mContext;
        }

        public Uri getUri() {
            return mUri;
        }

        public RouterGo setBundle(Bundle bundle) {
            mBundle = bundle;
            return this;
        }

        public RouterGo setNewTask(boolean newTask) {
            mNewTask = newTask;
            return this;
        }

        public RouterGo setNeedAnim(boolean needAnim) {
            mNeedAnim = needAnim;
            return this;
        }

        public RouterGo setAnimIn(int animIn) {
            mAnimIn = animIn;
            return this;
        }

        public RouterGo setAnimOut(int animOut) {
            mAnimOut = animOut;
            return this;
        }

        public RouterGo setRequestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public RouterGo addExtraFlag(int flag) {
            // Flags accumulate by OR and cannot be removed; openUrl may add FLAG_ACTIVITY_NEW_TASK
            // on top of them.
            mExtraFlags |= flag;
            return this;
        }
    }
}
