/*
 * Keeps the signed-in user's data as one JSON string in SharedPreferences, runs the register,
 * login, logout and sign-refresh flows, and copies the user's cookies into the WebView
 * CookieManager. Register and login completion save the data, store the push client id, save the
 * cookie keys and domains as two joined strings, sync cookies and then tell the one app-level
 * listener. Logout asks the server (retrying once), and on success blanks the stored user so that
 * syncWebCookie overwrites the saved cookies. Login state is worked out from whether the stored
 * sign is non-empty. The first getInstance call fixes the Context for the whole process.
 */
package com.brivazo.uni.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.ixronex.utils.MGDebug;
import com.ixronex.utils.MGInfo;
import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.notification.MGPushManager;
import com.brivazo.uni.R;
import com.brivazo.uni.api.UniLoginApi;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.data.login.UniLoginData;
import com.brivazo.uni.data.login.UniLoginData.CookieInfo;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UniUserManager {

    private static final String TAG = "UniUserManager";

    public static final String USER_PREFERENCE_NAME = "com.brivazo.uni";
    public static final String KEY_CLIENT_ID = "key_client_id";

    public static final String WEB_COOKIE_KEY = "WebCookieKey";
    public static final String WEB_COOKIE_DOMAIN = "WebCookieDomain";
    /**
     * Joins list entries in preferences, so ["k1","k2"] is stored as "k1^#k2"; getPreferencesList
     * must escape the "^" because split takes a regex.
     */
    public static final String STR_DIVIDER = "^#";
    private Context mContext = null;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * object.
     */
    private static volatile UniUserManager mInstance = null;
    /**
     * In-memory copy of the user data; it is loaded from preferences only while null, so login,
     * register and clearLoginInfo each assign it, and updateSign and setIdentity change it in
     * place.
     */
    private UniLoginData mLoginUserData = null;
    private SharedPreferences mPreferences = null;
    private boolean mIsLogin = false;
    private Gson mGsonTool = null;
    /**
     * Sent with every getSign request; it stays "" if the manager was built with a null Context.
     */
    private String mUserAgent = "";

    public static final boolean DEFAULT_VALUE_BOOLEAN = false;
    public static final String DEFAULT_VALUE = "";
    public static final int DEFAULT_VALUE_INT = 0;

    private CookieSyncManager mCookieSyncManager = null;
    private CookieManager mCookieManager = null;

    /**
     * Preferences, Gson and the Context are set only for a non-null ctx; every method that reads
     * preferences relies on that.
     */
    private UniUserManager(Context ctx) {
        if (ctx != null) {
            mPreferences = ctx.getSharedPreferences(USER_PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            mGsonTool = new Gson();
            mUserAgent = "/uni4android/"
                    + MGInfo.getSource(ctx)
                    + "/"
                    + MGInfo.getVersionCode(ctx)
                    + "/unidid="
                    + MGInfo.getOld611Did(ctx);
            mContext = ctx;
        }
    }

    /**
     * The Context from the first call builds the singleton; any Context passed later is ignored.
     */
    public static UniUserManager getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (UniUserManager.class) {
                if (mInstance == null) {
                    mInstance = new UniUserManager(ctx);
                }
            }
        }
        return mInstance;
    }


    public interface OnLogNotifyListener {
        public void onRegisterSuccess(UniLoginData uniResult);
        public void onRegisterErr(String err);
        public void onLoginSuccess(UniLoginData uniResult);
        public void onLoginCancel();
        public void onLoginErr(String err);
        public void onLogoutSuccess();
        public void onLogoutErr(String err);
    }

    public interface OnLogoutNotifyListener {
        public void onLogoutSuccess();
        public void onLogoutCancel();
        public void onLogoutFailed();
    }

    private OnLogNotifyListener mLogNotifyListener = null;

    /**
     * Only the first listener is kept; later calls log an error and leave it in place.
     */
    public void setOnLogNotifyListener(OnLogNotifyListener logNotifyListener) {
        if (mLogNotifyListener == null) {
            mLogNotifyListener = logNotifyListener;
        } else {
            MGDebug.e(TAG, "Invalid setting");
            MGDebug.e(TAG, "Because we only set this 'OnLogNotifyListener' in Application once");
        }
    }

    /**
     * The positive button only starts the asynchronous logout; its result reaches the app
     * listener, not this dialog.
     */
    public static void showLogoutDialog(final Activity activityContext) {
        AlertDialog dialog = new AlertDialog.Builder(activityContext).setTitle(activityContext
                .getString(R.string.exit_comfirm)).setNegativeButton(activityContext
                .getString(R.string.btn_not_exit), new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).setPositiveButton(activityContext
                .getString(R.string.btn_exit), new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // logout
                getInstance(activityContext).logout();
            }
        }).create();
        dialog.show();
    }

    /**
     * onLogoutSuccess fires as soon as the logout request is started, before the server has
     * answered; Cancel dismisses and reports onLogoutCancel.
     */
    public static void showLogoutDialog(final Activity activityContext, final OnLogoutNotifyListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activityContext).setTitle(activityContext
                .getString(R.string.exit_comfirm)).setNegativeButton(activityContext
                .getString(R.string.btn_not_exit), new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onLogoutCancel();
            }
        }).setPositiveButton(activityContext
                .getString(R.string.btn_exit), new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // logout
                getInstance(activityContext).logout();
                listener.onLogoutSuccess();
            }
        }).create();
        dialog.show();
    }

    /**
     * getUserData parses preferences again on each call, so this reads the stored JSON up to three
     * times; it returns null when there is no result.
     */
    public String getUserId() {
        return (getUserData() != null
                && getUserData().getResult() != null) ? getUserData().getResult().getUserId() : null;
    }

    public String getUname() {
        return (getUserData() != null
                && getUserData().getResult() != null) ? getUserData().getResult().getUname() : null;
    }

    /**
     * Reads the stored sign from preferences, not the cached copy; after clearLoginInfo it is "".
     */
    public String getSign() {
        return getUserData().getResult().getSign();
    }

    public String getIMSign() {
        return getUserData().getResult().getIMSign();
    }

    /**
     * Loads the cached data from preferences on first use, then returns its cookie list.
     */
    public ArrayList<CookieInfo> getCookieInfoList() {
        if (mLoginUserData == null) {
            mLoginUserData = getUserData();
        }
        return mLoginUserData != null ? mLoginUserData.getResult().getCookies() : new ArrayList<CookieInfo>();
    }

    /**
     * Reads only the cached field and never loads from preferences, so it stays null until
     * isLogin, getCookieInfoList or a login/register completion has filled mLoginUserData.
     */
    public String getToken() {
        return mLoginUserData != null ? mLoginUserData.getResult().getToken() : null;
    }

    /**
     * Asks the server for a new sign using the cached token and stored user id; success saves it
     * through updateSign, and failure shows a long toast and starts a logout.
     */
    public void refreshSign() {
        String token = getToken();
        String uid = getUserData().getResult().getUserId();
        UniLoginApi.getSign(uid, token, mUserAgent, new UICallback<UniLoginData>(){

            @Override
            public void onSuccess(UniLoginData uniResult) {
                UniUserManager.this.updateSign(uniResult);
            }

            @Override
            public void onFailure(int statusCode, String statusInfo) {
                UniToast.makeText(UniApp.sApp,
                        R.string.token_err,
                        1).show();
                UniUserManager.this.logout();
            }
        });
    }

    /**
     * The callback runs after the local handling: on success after updateSign has saved the new
     * values, and on failure after the logout request has been sent.
     */
    public void refreshSign(final UICallback<UniLoginData> callback) {
        String token = getToken();
        String uid = getUserData().getResult().getUserId();
        UniLoginApi.getSign(uid, token, mUserAgent, new UICallback<UniLoginData>(){

            @Override
            public void onSuccess(UniLoginData uniResult) {
                UniUserManager.this.updateSign(uniResult);
                if (callback != null) {
                    callback.onSuccess(uniResult);
                }
            }

            @Override
            public void onFailure(int statusCode, String statusInfo) {
                UniToast.makeText(UniApp.sApp,
                        R.string.token_err,
                        1).show();
                UniUserManager.this.logout();
                if (callback != null) {
                    callback.onFailure(statusCode, statusInfo);
                }
            }
        });
    }

    /**
     * Local login data is cleared only through logoutComplete, after a successful server logout.
     * One failure triggers a single retry; a second failure reports onLogoutErr to the app
     * listener and leaves the stored user as it is.
     */
    public void logout() {
        UniLoginApi.logout(new UICallback<MGBaseData>(){

            @Override
            public void onSuccess(MGBaseData uniResult) {
                UniUserManager.this.logoutComplete();
            }

            @Override
            public void onFailure(int statusCode, String statusInfo) {
                UniLoginApi.logout(new UICallback<MGBaseData>(){

                    @Override
                    public void onSuccess(MGBaseData uniResult) {
                        UniUserManager.this.logoutComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, String statusInfo) {
                        if (mLogNotifyListener != null) {
                            mLogNotifyListener.onLogoutErr(statusInfo);
                        }
                    }
                });
            }
        });
    }

    /**
     * A null listener falls back to logout(). On the second failure, the caller's onLogoutFailed
     * runs only when an app-level listener is set, because both calls sit inside that check.
     */
    public void logout(final OnLogoutNotifyListener listener) {
        if (listener == null) {
            logout();
        } else {
            UniLoginApi.logout(new UICallback<MGBaseData>(){
                @Override
                public void onSuccess(MGBaseData uniResult) {
                    UniUserManager.this.logoutComplete();
                    listener.onLogoutSuccess();
                }

                @Override
                public void onFailure(int statusCode, String statusInfo) {
                    UniLoginApi.logout(new UICallback<MGBaseData>(){
                        @Override
                        public void onSuccess(MGBaseData uniResult) {
                            UniUserManager.this.logoutComplete();
                            listener.onLogoutSuccess();
                        }
                        @Override
                        public void onFailure(int statusCode, String statusInfo) {
                            if (mLogNotifyListener != null) {
                                mLogNotifyListener.onLogoutErr(statusInfo);
                                listener.onLogoutFailed();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Preference key that holds the whole UniLoginData as Gson JSON.
     */
    private static final String keyLoginUser = "key_login_user";

    /**
     * Acts only when the status code equals 1001; any other result, or a null one, does nothing
     * and sends no callback. The order is: cache, persist, mark logged in, save the push client
     * id, record cookie keys and domains, sync cookies, notify.
     */
    public void registerComplete(UniLoginData uniLoginData) {
        if (uniLoginData != null && uniLoginData.status != null &&
                uniLoginData.status.code == 1001) {
            mLoginUserData = uniLoginData;
            updateLoginUser(mLoginUserData);
            mIsLogin = true;
            if (mContext != null) {
                MGPushManager.getInstance(mContext).saveClientId();
            }
            ArrayList<CookieInfo> cookieList = mLoginUserData.getResult()
                    .getCookies();
            // Keys and domains are saved as two parallel lists in the same order, so index j pairs
            // them again in syncWebCookie's logout branch; an empty cookie list leaves the earlier
            // saved lists untouched.
            if ((cookieList != null) && (cookieList.size() > 0)) {
                mPreferences.edit();
                List<String> cookieKeyList = new ArrayList<String>();
                for (CookieInfo cookieInfo : cookieList) {
                    cookieKeyList.add(cookieInfo.getKey());
                }
                List<String> cookieDomainList = new ArrayList<String>();
                for (CookieInfo cookieInfo : cookieList) {
                    cookieDomainList.add(cookieInfo.getDomain());
                }
                setPreferencesList(WEB_COOKIE_KEY,
                        cookieKeyList);
                setPreferencesList(
                        WEB_COOKIE_DOMAIN, cookieDomainList);
                // syncWebCookie checks isLogin again, so cookies are written only when the new
                // data carries a non-empty sign.
                syncWebCookie();
            }
            if (mLogNotifyListener != null) {
                mLogNotifyListener.onRegisterSuccess(uniLoginData);
            }
        }
    }

    /**
     * Same steps as registerComplete, except that it ends with onLoginSuccess.
     */
    public void loginComplete(UniLoginData uniLoginData) {
        if (uniLoginData != null && uniLoginData.status != null &&
                uniLoginData.status.code == 1001) {
            mLoginUserData = uniLoginData;
            updateLoginUser(mLoginUserData);
            mIsLogin = true;
            if (mContext != null) {
                MGPushManager.getInstance(mContext).saveClientId();
            }
            ArrayList<CookieInfo> cookieList = mLoginUserData.getResult()
                    .getCookies();
            if ((cookieList != null) && (cookieList.size() > 0)) {
                mPreferences.edit();
                List<String> cookieKeyList = new ArrayList<String>();
                for (CookieInfo cookieInfo : cookieList) {
                    cookieKeyList.add(cookieInfo.getKey());
                }
                List<String> cookieDomainList = new ArrayList<String>();
                for (CookieInfo cookieInfo : cookieList) {
                    cookieDomainList.add(cookieInfo.getDomain());
                }
                setPreferencesList(WEB_COOKIE_KEY,
                        cookieKeyList);
                setPreferencesList(
                        WEB_COOKIE_DOMAIN, cookieDomainList);
                syncWebCookie();
            }
            if (mLogNotifyListener != null) {
                mLogNotifyListener.onLoginSuccess(uniLoginData);
            }
        }
    }

    /**
     * Recomputed from the sign on every call, so mIsLogin set by login completion is overwritten
     * here.
     */
    public boolean isLogin() {
        checkLogin();
        return mIsLogin;
    }

    public void loginCancel() {
        if (mLogNotifyListener != null) {
            mLogNotifyListener.onLoginCancel();
        }
    }

    /**
     * checkLogin sign为空则认为未登录,接口返回会判断是否登录
     */
    void checkLogin() {
        // Loads from preferences only while the cached copy is null; once set, the cached object
        // stays the source of truth.
        if (mLoginUserData == null) {
            mLoginUserData = getUserData();
        }
        if (mLoginUserData == null
                || mLoginUserData.getResult().getSign().equals("")
                || mLoginUserData.getResult().getSign().length() == 0) {
            mIsLogin = false;
        } else {
            mIsLogin = true;
        }
    }

    /**
     * Saves the push client id again after the user is cleared, then tells the app listener.
     */
    public void logoutComplete() {
        clearLoginInfo();
        if (mContext != null) {
            MGPushManager.getInstance(mContext).saveClientId();
        }
        if (mLogNotifyListener != null) {
            mLogNotifyListener.onLogoutSuccess();
        }
    }

    /**
     * Gson returns null for an empty string, so with no saved user this gives a new empty
     * UniLoginData. Each call returns a new object, and changes to it are kept only if it is
     * passed to updateLoginUser.
     */
    public UniLoginData getUserData() {
        UniLoginData uniLoginData = null;
        String userString = mPreferences.getString(keyLoginUser, "");
        uniLoginData = mGsonTool.fromJson(userString, UniLoginData.class);
        if (uniLoginData == null) {
            uniLoginData = new UniLoginData();
        }
        return uniLoginData;
    }

    /**
     * commit() writes to disk synchronously before returning, so a getUserData call right after
     * sees the new JSON.
     */
    public void updateLoginUser(UniLoginData uniLoginData) {
        SharedPreferences.Editor editor =
                mPreferences
                .edit();
        editor.putString(keyLoginUser, mGsonTool.toJson(uniLoginData))
                .commit();
    }

    /**
     * A blank sign makes checkLogin report logged out. mLoginUserData has to be replaced before
     * syncWebCookie, or isLogin would still see the old sign and skip overwriting the cookies. The
     * saved cookie key and domain lists are left in place.
     */
    synchronized void clearLoginInfo() {
        UniLoginData uniLoginData = new UniLoginData();
        uniLoginData.getResult().setUserId("");
        uniLoginData.getResult().setSign("");
        uniLoginData.getResult().setToken("");
        updateLoginUser(uniLoginData);
        mLoginUserData = uniLoginData;
        syncWebCookie();
    }

    /**
     * checkLogin makes sure the cached copy is loaded; token, sign and cookies are then copied in,
     * saved, and synced to the WebView.
     */
    public void updateSign(UniLoginData data) {
        if (data != null) {
            checkLogin();
            if (mLoginUserData != null) {
                mLoginUserData.getResult().setToken(data.getResult().getToken());
                mLoginUserData.getResult().setSign(data.getResult().getSign());
                mLoginUserData.getResult().setCookies(data.getResult().getCookies());
                updateLoginUser(mLoginUserData);
                syncWebCookie();
            }
        }
    }

    /**
     * Reads the identity from preferences rather than the cache, and gives 0 as the fallback.
     */
    public int getIdentity() {
        UniLoginData loginData = getUserData();
        return (loginData != null) ? loginData.getResult().getIdentity() : 0;
    }

    /**
     * checkLogin loads the cached copy first, so the identity is changed on the current data and
     * then saved.
     */
    public void setIdentity(int identity) {
        checkLogin();
        if (mLoginUserData != null) {
            mLoginUserData.getResult().setIdentity(identity);
            updateLoginUser(mLoginUserData);
        }
    }

    /**
     * CookieSyncManager.createInstance has to run before CookieManager is used on older Android
     * versions. Any exception is swallowed, which can leave cookies only partly written and
     * unsynced.
     */
    public void syncWebCookie() {
        try {
            if (mCookieSyncManager == null) {
                mCookieSyncManager = CookieSyncManager.createInstance(UniApp.sApp);
            }
            if (mCookieManager == null) {
                mCookieManager = CookieManager.getInstance();
            }
            if (isLogin()) {
                ArrayList<CookieInfo> cookieList = mLoginUserData.getResult().getCookies();
                if ((cookieList != null) && (cookieList.size() > 0)) {
                    for (CookieInfo cookieInfo : cookieList) {
                        if (cookieInfo != null) {
                            // The key and value are URL-encoded: key "a b", value "x" and domain
                            // ".d" give "a+b=x; domain=.d".
                            String trustCookie = URLEncoder.encode(cookieInfo.getKey()) + "="
                                    + URLEncoder.encode(cookieInfo.getValue()) + "; domain=" + cookieInfo.getDomain();
                            mCookieManager.setAcceptCookie(true);
                            mCookieManager.setCookie(cookieInfo.getDomain(), trustCookie);
                        }
                    }
                    // The extra uni_app cookie uses the "_app" system parameter and is written
                    // only when the user's cookie list is non-empty.
                    String trustCookie = URLEncoder.encode("uni_app") + "="
                            + URLEncoder.encode(BaseApi.getInstance().getSystemParams().get("_app")) + "; domain=.shop.example";
                    mCookieManager.setCookie(".shop.example", trustCookie);
                }
            } else {
                // Overwrite the stored cookies with a placeholder value after logout
                List<String> cookieKeyList = getPreferencesList(WEB_COOKIE_KEY);
                // The lists come from the last login or register that carried cookies. If either
                // list is missing or their lengths differ, nothing is overwritten, not even the
                // uni_app cookie.
                List<String> cookieDomainList = getPreferencesList(WEB_COOKIE_DOMAIN);
                if (cookieKeyList != null && (cookieDomainList != null) && cookieKeyList.size() == cookieDomainList.size()) {
                    for (int j = 0; j < cookieKeyList.size(); j++) {
                        String cookieKey = cookieKeyList.get(j);
                        String cookieDomain = cookieDomainList.get(j);
                        String trustCookie = URLEncoder.encode(cookieKey) + "="
                                + URLEncoder.encode("value1") + "; domain=" + cookieDomain;
                        mCookieManager.setAcceptCookie(true);
                        mCookieManager.setCookie(cookieDomain, trustCookie);
                    }
                    String trustCookie = URLEncoder.encode("uni_app") + "="
                            + URLEncoder.encode("value1") + "; domain=.shop.example";
                    mCookieManager.setCookie(".shop.example", trustCookie);
                }
            }
            // Flushes the cookies written in either branch to persistent storage.
            mCookieSyncManager.sync();
        } catch (Exception e) {

        }
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * No divider is added after the last item. An empty list stores "", which getPreferencesList
     * treats as absent; a null list writes nothing.
     */
    private void setPreferencesList(String key, List<String> list) {
        if (list != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i != (list.size() - 1)) {
                    sb.append(STR_DIVIDER);
                }
            }
            mPreferences.edit().putString(key,
                    sb.toString()).commit();
        }
    }

    /**
     * Returns null when the key is missing or holds ""; otherwise a fixed-size list from
     * Arrays.asList.
     */
    private List<String> getPreferencesList(String key) {
        String list = mPreferences.getString(key, DEFAULT_VALUE);
        List<String> cookieList = null;
        if (!DEFAULT_VALUE.equals(list)) {
            // The backslash escapes "^" for the regex, so "k1^#k2" splits into [k1, k2].
            cookieList = Arrays.asList(list.split("\\" + STR_DIVIDER));
        }
        return cookieList;
    }

    /**
     * True only for a logged-in user whose stored identity equals target.
     */
    public boolean isTargetIdentity(int target) {
        return isLogin() && getIdentity() == target;
    }

    /**
     * Returns true only when the activity is still alive, the user is logged in and the identity
     * matches. A logged-out user is sent to the login screen, while a wrong identity shows a long
     * toast: target 1 uses identity_error_tips_hot, 2 uses identity_error_tips_merchant, and any
     * other value uses identity_error_tips_none.
     */
    public boolean operationVerify(int target, Activity act) {
        boolean b = false;
        if (act != null && !act.isFinishing()) {
            if (!isLogin()) {
                Uni2Act.toLoginAct(act);
            } else if (getIdentity() != target) {
                String tips = act.getString(R.string.identity_error_tips_none);
                if (target == 1) {
                    tips = mContext.getString(R.string.identity_error_tips_hot);
                } else if (target ==2) {
                    tips = mContext.getString(R.string.identity_error_tips_merchant);
                }
                UniToast.makeText(act, tips, Toast.LENGTH_LONG).show();
            } else {
                b = true;
            }
        }
        return b;
    }
}
