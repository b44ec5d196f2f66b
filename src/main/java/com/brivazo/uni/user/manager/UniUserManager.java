/*
 * Decides whether a user is signed in by parsing the stored login record and checking that its
 * sign is non-empty. Login, registration, sign refresh, identity change and logout each rewrite
 * that record through updateLoginUser, which also notifies every data-update listener.
 * syncWebCookie then pushes the record's cookies into the WebView store, or overwrites the saved
 * ones with placeholders once signed out. logout and refreshSign only delegate to MGJLoginService,
 * while logoutComplete, logoutError and updateSign apply an outcome and notify the listeners. The
 * Valnorix code and IM user id are separate strings, each cached in a field and backed by its own
 * preference key.
 */
package com.brivazo.uni.user.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGDebug;
import com.ixronex.utils.MGInfo;
import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.notification.MGPushManager;
import com.brivazo.base.comservice.MGJLoginService;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.user.IPFUserInfo;
import com.brivazo.uni.user.api.IdentityApi;
import com.brivazo.uni.user.data.login.MCResetPasswordResultData;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.data.user.IdentityData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the logged-in user as Gson JSON in the "com.brivazo.uni" preferences and copies its
 * cookies into the WebView cookie store. It holds one app-wide OnLogNotifyListener, one logout
 * listener and a list of data-update listeners.
 */
public class UniUserManager implements IPFUserInfo {

    private static final String TAG = "UniUserManager";

    /**
     * Every key of this class, including the login JSON and the cookie lists, lives in this one
     * private preference file.
     */
    public static final String USER_PREFERENCE_NAME = "com.brivazo.uni";
    /**
     * Joins cookie keys or domains into one stored string, which getPreferencesList splits on its
     * regex-escaped form. A key that itself contains this sequence would come back as two entries.
     */
    public static final String STR_DIVIDER = "^#";

    public static final String DEFAULT_VALUE = "";
    public static final boolean DEFAULT_VALUE_BOOLEAN = false;
    public static final int DEFAULT_VALUE_INT = 0;

    public static final String WEB_COOKIE_KEY = "WebCookieKey";
    public static final String WEB_COOKIE_DOMAIN = "WebCookieDomain";

    public static final String KEY_CLIENT_ID = "key_client_id";

    private static final String keyLoginUser = "key_login_user";

    private static final String KEY_VALNORIX_CODE = "key_valnorix_auth_code";//魅力说
    private static final String KEY_IM_USER_ID = "key_real_im_user_id_for_account_merge";//用于账号合并后IM的用户id

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UniUserManager mInstance = null;

    private Context mContext;
    /**
     * Cached login record, null until first read; checkLogin and the cookie getters fill it from
     * preferences when they find it null.
     */
    private UniLoginData mLoginUserData;
    private SharedPreferences mPreferences;
    /**
     * Derived from the record's sign by checkLogin; isLogin recomputes it on each call, so an
     * assignment elsewhere lasts only until then.
     */
    private boolean mIsLogin;
    private Gson mGsonTool;
    private String mUserAgent;
    private String imUid;

    /**
     * A null or empty value means the next getValnorixCode call re-reads preferences.
     */
    private String valnorixCode;

    private CookieSyncManager mCookieSyncManager;
    private CookieManager mCookieManager;

    private OnLogNotifyListener mLogNotifyListener;

    private OnLogoutNotifyListener mLogoutNotifyListener;

    private ArrayList<OnLoginDataUpdateListener> onLoginDataUpdateListeners ;

    /**
     * Only the latest callback is kept, and it is never cleared, so any later updateSign also
     * reports to it.
     */
    private UICallback<UniLoginData> refreshSignCallback;

    private MGJLoginService mgjLoginService;

    private UniUserManager() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        mContext = ApplicationContextGetter.instance().get();
        mLoginUserData = null;
        mPreferences = null;
        mIsLogin = false;
        mGsonTool = null;
        mUserAgent = DEFAULT_VALUE;
        imUid = null;
        valnorixCode = null;
        mCookieSyncManager = null;
        mCookieManager = null;
        mLogNotifyListener = null;
        mLogoutNotifyListener = null;
        onLoginDataUpdateListeners = new ArrayList<>();
        refreshSignCallback = null;

        // The preferences must be opened before any getter runs, because all cached fields fall
        // back to them.
        mPreferences = mContext.getSharedPreferences(USER_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        mGsonTool = new Gson();
        // Built once per process. For example, source "s", version code 7 and did "d" give
        // "/uni4android/s/7/unidid=d".
        mUserAgent = "/uni4android/" + MGInfo.getSource(mContext) + "/" + MGInfo.getVersionCode()
                + "/unidid=" + MGInfo.getOld611Did();
    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, stops
     * two racing threads from each building one.
     */
    public static UniUserManager getInstance() {
        if (mInstance == null) {
            synchronized (UniUserManager.class) {
                if (mInstance == null) {
                    mInstance = new UniUserManager();
                }
            }
        }

        return mInstance;
    }
    public String getValnorixCode(){
        // An empty string counts as unset, like null, so a cleared code forces a re-read, which
        // yields "" when the key is absent.
        if(valnorixCode == null || valnorixCode.equals("")){
            valnorixCode = mPreferences.getString(KEY_VALNORIX_CODE,"");
        }
        return valnorixCode;
    }
    public void setValnorixCode(String code){
        this.valnorixCode = code;
        // commit writes synchronously, unlike the apply used for the login record.
        mPreferences.edit().putString(KEY_VALNORIX_CODE,code).commit();
    }
    /**
     * This writes "" rather than removing the key, so isValnorixAuthed then returns false.
     */
    public void clearMelishuoCode(){
        this.valnorixCode = null;
        mPreferences.edit().putString(KEY_VALNORIX_CODE,"").commit();
    }
    public boolean isValnorixAuthed(){
        // True only for a non-empty code, so after clearMelishuoCode this returns false.
        return getValnorixCode()!=null && !getValnorixCode().equals("");
    }
    public String getImUid(){
        if(imUid == null || imUid.equals("")){
            imUid = mPreferences.getString(KEY_IM_USER_ID,"");
        }
        return imUid;
    }
    public void setImUid(String imUid){
        this.imUid = imUid;
        mPreferences.edit().putString(KEY_IM_USER_ID,imUid).commit();
    }
    public boolean isImAbleToInit(){
        // IM setup is allowed only once a non-empty IM user id is stored; clearImUid stores "" and
        // so turns this false.
        return getImUid()!=null&&!getImUid().equals("");
    }
    public void clearImUid(){
        this.imUid = null;
        mPreferences.edit().putString(KEY_IM_USER_ID,"").commit();
    }
    public void setOnLogNotifyListener(OnLogNotifyListener listener) {
        // A second call still replaces the listener and only logs an error, so at most one
        // app-wide listener is ever held.
        if (mLogNotifyListener == null) {
            mLogNotifyListener = listener;
        } else {
            MGDebug.e(TAG, "Invalid setting");
            MGDebug.e(TAG,
                    "Because we only set this 'OnLogNotifyListener' in Application once");
            mLogNotifyListener = listener;
        }
    }

    public String getUserId() {
        String userId = null;
        // getUniUserData parses preferences on each call and falls back to a new UniLoginData, so
        // the result check is the one that matters.
        if (this.getUniUserData() != null && getUniUserData().getResult() != null) {
            userId = getUniUserData().getResult().getUserId();
        }
        return userId;
    }

    public String getUname() {
        String uname = null;
        if (this.getUniUserData() != null && this.getUniUserData().getResult() != null) {
            uname = getUniUserData().getResult().getUname();
        }
        return uname;
    }

    public boolean isLoginByBrivazo() {
        // Parses the stored JSON up to three times, each time from preferences rather than from
        // the cached record.
        return getUniUserData() != null && getUniUserData().getResult() != null && getUniUserData().getResult().isLoginByBrivazo();
    }

    public String getSign() {
        // Reads the stored record, not the cached one, and expects its result to be present.
        return getUniUserData().getResult().getSign();
    }

    public String getIMSign() {
        return getUniUserData().getResult().getIMSign();
    }

    public ArrayList<UniLoginData.CookieInfo> getCookieInfoList() {
        // The cached record is loaded lazily; once loaded, later calls skip preferences even if
        // the stored JSON has changed.
        if (mLoginUserData == null) {
            mLoginUserData = getUniUserData();
        }
        ArrayList<UniLoginData.CookieInfo> list = new ArrayList<UniLoginData.CookieInfo>();
        if (mLoginUserData != null) {
            list = mLoginUserData.getResult().getCookies();
        }
        return list;
    }

    public HashMap<String, String> getCookies() {
        HashMap<String, String> cookies = new HashMap<String, String>();
        if (mLoginUserData == null) {
            mLoginUserData = getUniUserData();
        }
        if (mLoginUserData != null) {
            ArrayList<UniLoginData.CookieInfo> cookieList = mLoginUserData
                    .getResult().getCookies();
        }

        return cookies;
    }

    public String getToken() {
        String token = null;
        // Uses only the cached record, so this returns null until something has loaded it, unlike
        // getUserId, which reads preferences.
        if (mLoginUserData != null) {
            token = mLoginUserData.getResult().getToken();
        }
        return token;
    }

    public void refreshSign(UICallback<UniLoginData> callback) {
        // Stored before the request so that updateSign can report the new sign to this caller.
        refreshSignCallback = callback;
        String token = getToken();
        String uid = getUniUserData().getResult().getUserId();

        if(mgjLoginService == null){
            mgjLoginService = new MGJLoginService();
        }
        mgjLoginService.refreshSign();
    }

    public void logout() {
        if(mgjLoginService == null){
            mgjLoginService = new MGJLoginService();
        }
        mgjLoginService.logout();
    }

    public void logout(OnLogoutNotifyListener listener) {
        // The per-call logout listener replaces any earlier one and stays set after the logout
        // finishes.
        mLogoutNotifyListener = listener;
        logout();
    }

    /**
     * Unlike loginComplete, this accepts a record without checking its sign, and it reports
     * onRegisterSuccess instead of onLoginSuccess.
     */
    public void registerComplete(UniLoginData loginData) {
        if (loginData != null) {
            mLoginUserData = loginData;
            // The record is persisted and listeners are notified before the login flag is set and
            // the cookies are synced.
            updateLoginUser(mLoginUserData);
            mIsLogin = true;
            if (mContext != null) {
                MGPushManager.getInstance(mContext).saveClientId();
            }
            ArrayList<UniLoginData.CookieInfo> cookieList = mLoginUserData
                    .getResult().getCookies();
            // Keys and domains are saved as two parallel lists in the same order, so the
            // logged-out branch of syncWebCookie can pair them by index. For example, cookies (a,
            // .x.com) and (b, .y.com) are stored as "a^#b" and ".x.com^#.y.com".
            if (cookieList != null && cookieList.size() > 0) {
                SharedPreferences.Editor editKey = mPreferences.edit();
                List<String> webCookieKey = new ArrayList<String>();
                for (UniLoginData.CookieInfo cookieInfo : cookieList) {
                    webCookieKey.add(cookieInfo.getKey());
                }

                List<String> webCookieDomain = new ArrayList<String>();
                for (UniLoginData.CookieInfo cookieInfo : cookieList) {
                    webCookieDomain.add(cookieInfo.getDomain());
                }

                setPreferencesList(WEB_COOKIE_KEY, webCookieKey);
                setPreferencesList(WEB_COOKIE_DOMAIN, webCookieDomain);
                // syncWebCookie calls isLogin, so a record with an empty sign takes the
                // placeholder branch rather than writing these cookies.
                syncWebCookie();
            }

            if (mLogNotifyListener != null) {
                mLogNotifyListener.onRegisterSuccess(loginData);
            }
        }
    }

    public void loginComplete(UniLoginData data) {
        // A null record or an empty sign is dropped with no listener call; the sign itself must
        // not be null.
        if (data == null || data.getResult().getSign().equals(""))
            return;
        mLoginUserData = data;
        updateLoginUser(mLoginUserData);
        mIsLogin = true;
        if (mContext != null) {
            MGPushManager.getInstance(mContext).saveClientId();
        }
        ArrayList<UniLoginData.CookieInfo> cookieList = mLoginUserData
                .getResult().getCookies();
        if (cookieList != null && cookieList.size() > 0) {
            SharedPreferences.Editor editKey = mPreferences.edit();
            List<String> webCookieKey = new ArrayList<String>();
            for (UniLoginData.CookieInfo cookieInfo : cookieList) {
                webCookieKey.add(cookieInfo.getKey());
            }

            List<String> webCookieDomain = new ArrayList<String>();
            for (UniLoginData.CookieInfo cookieInfo : cookieList) {
                webCookieDomain.add(cookieInfo.getDomain());
            }

            setPreferencesList(WEB_COOKIE_KEY, webCookieKey);
            setPreferencesList(WEB_COOKIE_DOMAIN, webCookieDomain);
            syncWebCookie();
        }
        if (mLogNotifyListener != null) {
            mLogNotifyListener.onLoginSuccess(data);
        }
    }

    public boolean isLogin() {
        // The flag is rebuilt from the record on each call, so clearing the record flips the
        // result without touching mIsLogin directly.
        checkLogin();
        return mIsLogin;
    }

    public void loginCancel() {
        if (mLogNotifyListener != null) {
            mLogNotifyListener.onLoginCancel();
        }
    }

    void checkLogin() {
        if (mLoginUserData == null) {
            mLoginUserData = getUniUserData();
        }
        // The record written by clearLoginInfo has an empty sign, so it counts as logged out here.
        if (mLoginUserData == null
                || mLoginUserData.getResult().getSign().equals("")
                || mLoginUserData.getResult().getSign().length() == 0) {
            mIsLogin = false;
        } else {
            mIsLogin = true;
        }
    }

    public void logoutComplete() {
        // Message dispatch state is reset before the login record is cleared.
        MessageDispatchManager.getInstance().reset();

        clearLoginInfo();
        if (mContext != null) {
            MGPushManager.getInstance(mContext).saveClientId();
        }
        // The app-wide listener is told first, then the per-call logout listener.
        if (mLogNotifyListener != null) {
            mLogNotifyListener.onLogoutSuccess();
        }
        if (mLogoutNotifyListener != null) {
            mLogoutNotifyListener.onLogoutSuccess();
        }
    }

    public void updateUname(String newUname) {
        // The cached record must already be loaded, for example by a login or by isLogin, before
        // the name can be changed.
        mLoginUserData.getResult().setUname(newUname);
        updateLoginUser(mLoginUserData);
    }

    public UniLoginData getUniUserData() {
        // When nothing is stored, Gson parses "" to null and a new empty record is returned. Each
        // call yields a fresh object, so edits to it are lost unless passed to updateLoginUser.
        String tmpLoginUser = mPreferences.getString(keyLoginUser, "");
        UniLoginData loginData = null;
        loginData = mGsonTool.fromJson(tmpLoginUser, UniLoginData.class);
        if (loginData == null) {
            loginData = new UniLoginData();
        }
        return loginData;
    }

    private void updateLoginUser(UniLoginData data) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate getUniUserData sees the new JSON.
        editor.putString(keyLoginUser, mGsonTool.toJson(data)).apply();

        // Listeners run on the caller's thread and receive the same object that was just saved.
        for(OnLoginDataUpdateListener listener : onLoginDataUpdateListeners){
            listener.onLoginDataUpdate(data);
        }
    }

    private synchronized void clearLoginInfo() {
        // The old record is overwritten, not removed. The empty sign is what makes checkLogin
        // report logged out from now on.
        UniLoginData data = new UniLoginData();
        data.getResult().setUserId(DEFAULT_VALUE);
        data.getResult().setSign(DEFAULT_VALUE);
        data.getResult().setToken(DEFAULT_VALUE);
        ProfileManager.getInstance().clearData();
        updateLoginUser(data);
        mLoginUserData = data;
        // Runs after the record is cleared, so isLogin is false and the saved cookie keys get
        // placeholder values.
        syncWebCookie();
    }

    public void updateSign(UniLoginData signData) {
        if (signData != null) {
            // Loads the cached record first so the new sign is merged into the stored user rather
            // than into a null one.
            checkLogin();

            if (mLoginUserData != null) {
                // Only token, sign, cookies and IM sign are replaced; user id, name and identity
                // keep their stored values.
                mLoginUserData.getResult().setToken(signData.getResult().getToken());
                mLoginUserData.getResult().setSign(signData.getResult().getSign());
                mLoginUserData.getResult().setCookies(signData.getResult().getCookies());
                mLoginUserData.getResult().setIMSign(signData.getResult().getIMSign());
                updateLoginUser(mLoginUserData);
                syncWebCookie();
            }
            // Both callbacks get the incoming sign data, not the merged record.
            if (refreshSignCallback != null) {
                refreshSignCallback.onSuccess(signData);
            }
            if (mLogNotifyListener != null) {
                mLogNotifyListener.onSignRefresh(signData);
            }
        }
    }

    /**
     * Returns the cache without reading preferences, and any empty record created here is not
     * persisted.
     */
    public UniLoginData getmLoginUserData() {
        if (mLoginUserData == null) {
            mLoginUserData = new UniLoginData();
        }
        return mLoginUserData;
    }

    public int getIdentity() {
        int identity = DEFAULT_VALUE_INT;
        UniLoginData data = getUniUserData();
        if (data != null) {
            identity = data.getResult().getIdentity();
        }
        return identity;
    }

    public void setIdentity(int identity) {
        // Loads the record first, so the identity is set on the stored user and then written back.
        checkLogin();
        if (mLoginUserData != null) {
            mLoginUserData.getResult().setIdentity(identity);
            updateLoginUser(mLoginUserData);
        }
    }

    /**
     * When logged in, this writes each user cookie as "key=value; domain=d" with the key and value
     * URL-encoded. For example, key "a b", value "1" and domain ".x.com" give "a+b=1;
     * domain=.x.com". A uni_app cookie for .brivazo.com is added after them. When logged out, each
     * saved key/domain pair is overwritten with the value "value1". Any exception is printed and
     * swallowed, so a failed sync leaves the cookie store partly written.
     */
    @Override
    public void syncWebCookie() {
        try {
            // Both WebView helpers are created lazily on the first sync and reused after that.
            if (mCookieSyncManager == null)
                mCookieSyncManager = CookieSyncManager.createInstance(mContext);
            if (mCookieManager == null)
                mCookieManager = CookieManager.getInstance();
            String str_cookie;
            if (isLogin()) {
                ArrayList<UniLoginData.CookieInfo> cookieList = mLoginUserData.getResult().getCookies();
                if (cookieList != null && cookieList.size() > 0) {
                    for (UniLoginData.CookieInfo info : cookieList) {
                        if (info != null) {
                            str_cookie = URLEncoder.encode(info.getKey(), "UTF-8") + "=" + URLEncoder.encode(info.getValue(), "UTF-8") + "; domain=" + info.getDomain();
                            mCookieManager.setAcceptCookie(true);
                            mCookieManager.setCookie(info.getDomain(), str_cookie);
                        }
                    }

                    // The uni_app cookie's value is the "_app" system parameter, cast to String.
                    // It is written only when the user has at least one cookie.
                    String unicookie = URLEncoder.encode("uni_app", "UTF-8") + "=" + URLEncoder.encode((String) BaseApi.getInstance().getSystemParams().get("_app"), "UTF-8") + "; domain=" + ".brivazo.com";
                    mCookieManager.setCookie(".brivazo.com", unicookie);

                }
            } else {
                List<String> mwebCookieKey = getPreferencesList(WEB_COOKIE_KEY);
                List<String> mWebCookieDomain = getPreferencesList(WEB_COOKIE_DOMAIN);

                // If either list is missing or their sizes differ, no saved cookie is overwritten.
                if (mwebCookieKey == null
                        || mWebCookieDomain == null
                        || mwebCookieKey.size() != mWebCookieDomain.size()) {

                } else {
                    for (int i = 0; i < mwebCookieKey.size(); i++) {
                        String cookiekey = mwebCookieKey.get(i);
                        String cookieDomain = mWebCookieDomain.get(i);
                        String cookieValue = "value1";
                        str_cookie = URLEncoder.encode(cookiekey, "UTF-8") + "=" + URLEncoder.encode(cookieValue, "UTF-8") + "; domain=" + cookieDomain;
                        mCookieManager.setAcceptCookie(true);
                        mCookieManager.setCookie(cookieDomain, str_cookie);
                    }
                    String unicookie = URLEncoder.encode("uni_app", "UTF-8") + "=" + URLEncoder.encode("value1", "UTF-8") + "; domain=" + ".brivazo.com";
                    mCookieManager.setCookie(".brivazo.com", unicookie);
                }
            }
            // Flushes the cookie writes above to persistent storage.
            mCookieSyncManager.sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    private void setPreferencesList(String key, List<String> list) {
        // A null list leaves the key unchanged. An empty list stores "", which getPreferencesList
        // reads back as null. For example, ["a", "b"] is stored as "a^#b".
        if (list != null) {

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i != list.size() - 1) {
                    sb.append(STR_DIVIDER);
                }
            }
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(key, sb.toString()).commit();
        }
    }

    private List<String> getPreferencesList(String key) {
        List<String> getList = null;
        String getVal = mPreferences.getString(key, DEFAULT_VALUE);
        // An absent or empty value yields null, not an empty list; otherwise the list is
        // fixed-size, because it comes from Arrays.asList.
        if (!DEFAULT_VALUE.equals(getVal)) {
            // STR_DIVIDER escaped for use as a regex
            getList = Arrays.asList(getVal.split("\\^#"));
        }
        return getList;
    }

    /**
     * 登出错误
     */
    public void logoutError() {
        if (mLogNotifyListener != null) {
            // The app-wide listener gets a fixed message, and the per-call logout listener gets
            // onLogoutFailed.
            mLogNotifyListener.onLogoutErr("登出失败");
        }
        if (mLogoutNotifyListener != null) {
            mLogoutNotifyListener.onLogoutFailed();
        }
    }


    /**
     * Callbacks for the single app-wide listener; loginError and logoutError pass fixed messages
     * to the two error methods.
     */
    public interface OnLogNotifyListener {
        public void onLoginSuccess(UniLoginData data);

        public void onSignRefresh(UniLoginData data);

        public void onLoginCancel();

        public void onLoginErr(String errMsg);

        public void onLogoutSuccess();

        public void onLogoutErr(String errMsg);

        public void onRegisterSuccess(UniLoginData data);

        public void onRegisterErr(String errMsg);
    }

    /**
     * Callbacks for the listener passed to logout(listener), told after the app-wide listener.
     */
    public interface OnLogoutNotifyListener {
        public void onLogoutSuccess();

        public void onLogoutFailed();

        public void onLogoutCancel();
    }


    /**
     * 登录错误
     */
    public void loginError() {
        if (mLogNotifyListener != null) {
            mLogNotifyListener.onLoginErr("登录失败,请重试");
        }
    }
    public void onMergeCompleted(MCResetPasswordResultData data) {
        if (mLoginUserData == null) {
            mLoginUserData = new UniLoginData();
        }
        // Copies the merged account's login item into the cached record. Nothing is persisted
        // until the identity request succeeds and loginComplete runs.
        AccountMergeUserManager.setResetPasswordDataToUniLoginData(mLoginUserData, data.getLoginItem());

        //请求userIdentity
        IdentityApi.getIdentity(data.getLoginItem().getUid(), new UICallback<IdentityData>() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onSuccess(IdentityData response) {
                // The identity is set before loginComplete, which still returns early if the
                // merged record has an empty sign.
                mLoginUserData.getResult().setIdentity(response.getResult().getIdentity());
                loginComplete(mLoginUserData);
            }

            @Override
            public void onFailure(int code, String msg) {
                if(mgjLoginService == null){
                    mgjLoginService = new MGJLoginService();
                }
                // On failure the service session is logged out and the app-wide listener receives
                // the login error message.
                mgjLoginService.logout();
                loginError();
            }
        });
    }

    @Override
    public String getUid() {
        // Reads only the cache, so this is null until something has loaded the record.
        if (mLoginUserData == null) {
            return null;
        }
        return mLoginUserData.getResult().getUserId();
    }

    public void setOnLoginDataUpdateListener(OnLoginDataUpdateListener loginDataUpdateListener) {
        // Null is ignored. The same listener added twice is notified twice, and there is no method
        // here that removes one.
        if (loginDataUpdateListener != null) {
            onLoginDataUpdateListeners.add(loginDataUpdateListener);
        }
    }

    /**
     * Called on every write of the login record, including the cleared record written at logout.
     */
    public interface OnLoginDataUpdateListener {
        void onLoginDataUpdate(UniLoginData data);
    }
}
