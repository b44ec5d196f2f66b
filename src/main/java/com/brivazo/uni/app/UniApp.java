package com.brivazo.uni.app;

import android.content.Context;
import android.text.TextUtils;

import com.bellano.app.MGApp;
import com.bellano.util.MG2Uri;
import com.brivazo.codeblue.GuarderInfo;
import com.brivazo.codeblue.safemode.SafeMode;
import com.brivazo.commanager.MGJComManager;
import com.brivazo.hdp.bundle.HDPBundle;
import com.brivazo.houstonsdk.HoustonCenter;
import com.brivazo.mgacra.MGACRA;
import com.brivazo.mgacra.sender.HttpReportSender;
import com.brivazo.mgjpaysdk.PFPaySdkInitializer;
import com.brivazo.msh.ModuleCenter;
import com.brivazo.remote.photo.PhotoServiceLocal;
import com.brivazo.mwpsdk.api.RemoteConfiguration;
import com.brivazo.mwpsdk.common.SDKInitializer;
import com.brivazo.login.sdk.IRouter;
import com.brivazo.uni.R;
import com.brivazo.uni.base.utils.ApplicationUtil;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.IApplicationProxy;
import com.brivazo.uni.basebiz.UniConst;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.manager.AppManager;
import com.brivazo.uni.basebiz.common.utils.NetworkInfo;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.lifecircle.LifecircleManager;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.im.IMEntrance;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.api.UniNotifyApi;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.uni.util.initInfo.AppInfo;
import com.brivazo.uni.util.initInfo.AppInitHelper;
import com.brivazo.uni.util.initInfo.PushInfo;
import com.ixronex.utils.MetaDataReader;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The application. onCreate sets up what every screen needs at once: the context holders, the
 * application proxy, the request layer (app, user agent, error texts, the logged-in user), the
 * component framework and the login and lifecycle listeners, the safe-mode guard (which checks
 * the hot patch), the crash reporters, the modules of msh_config.xml, the pay SDK and the photo
 * service the image picker binds.
 * delayInit, run once by the logo screen, does the rest.
 */
@ReportsCrashes(formKey = "")
public class UniApp extends MGApp implements IApplicationProxy {
    public static UniApp sApp;

    /** Bus actions the login state changes are posted as (see BizBusUtil). */
    private static final int ACTION_REGISTER_SUCCESS = 4097;
    private static final int ACTION_LOGIN_SUCCESS = 4098;
    private static final int ACTION_LOGOUT_SUCCESS = 4099;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        SafeMode.getInstance().onsetGuarderInfo(new GuarderInfo());
        SafeMode.getInstance().startGuarderMode(this);
        MGACRA.init(this);
        MGACRA.getErrorReporter().setReportSender(new HttpReportSender(this));
        ACRA.init(this);
        ACRA.getErrorReporter().setReportSender(new CrashSender());
        ApplicationUtil.getInstance().setApplicationContext(this);
        AppManager.setApplicationProxy(this);
        UniApi.getInstance().setContext(this);
        initAppInfo();
        initRemote();
        MGJComManager.instance().init(this);
        try {
            ModuleCenter.Initializer.init(getAssets().open("msh_config.xml"), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        HoustonCenter.setup();
        PFPaySdkInitializer.init(this);
        PhotoServiceLocal.getInstance().start(this);
        UniUserManager.getInstance().setOnLogNotifyListener(new LogNotifyListener());
        LifecircleManager.instance().addListener(IMEntrance.getInstance());
        UniBaseAct.setOnActLifecircleListener(IMEntrance.getInstance());
        BaseFragment.setOnFragmentLifecircleListener(IMEntrance.getInstance());
        LifecircleManager.instance().onAppInit(this);
    }

    /**
     * The request layer: the app's name and scheme, its user agent, the texts shown for network
     * and server errors, the push registration with the URLs its ids are saved to and the action
     * its messages reach NotificationReceiver by, and the user logged in on an earlier run.
     */
    private void initAppInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.mAppScheme = getAppScheme();
        appInfo.mAppId = getPackageName();
        NetworkInfo networkInfo = new NetworkInfo();
        networkInfo.mAppName = getAppScheme();
        networkInfo.mUserAgent = UniUserManager.getInstance().getUserAgent();
        networkInfo.mNetErrMsg = getString(R.string.u_app_net_error);
        networkInfo.mServerErrorMsg = getString(R.string.server_err);
        PushInfo pushInfo = new PushInfo();
        pushInfo.mSaveCidUrl = UniNotifyApi.SAVE_CLIENT_URL;
        pushInfo.mSaveRidUrl = UniNotifyApi.SAVE_REG_ID_URL;
        pushInfo.mPushRecAction = "com.brivazo.uni.PUSH_RECEIVE_ACTION";
        UniUserManager user = UniUserManager.getInstance();
        new AppInitHelper.Builder(this)
                .initAppInfo(appInfo)
                .initNetworkInfo(networkInfo)
                .initPushInfo(pushInfo)
                .initUid(user.getUserId())
                .initSign(user.getSign())
                .initIMSign(user.getIMSign())
                .setOnRefreshSignListener(new AppInitHelper.OnRefreshSignListener() {
                    @Override
                    public void toRefreshSign() {
                        UniUserManager.getInstance().refreshSign(null);
                    }
                })
                .builder();
    }

    /**
     * The gateway client (mwpsdk), with the app key, secret and ttid the manifest's meta-data give.
     */
    private void initRemote() {
        RemoteConfiguration configuration = new RemoteConfiguration();
        configuration.context = this;
        configuration.appName = getAppScheme();
        configuration.userAgent = UniUserManager.getInstance().getUserAgent();
        configuration.appKey = MetaDataReader.readStringMetaDataFromApplication(this, "mwp_app_key");
        configuration.appSecret = MetaDataReader.readStringMetaDataFromApplication(this, "mwp_app_secret");
        configuration.ttid = MetaDataReader.readStringMetaDataFromApplication(this, "mwp_ttid");
        SDKInitializer.initCore(configuration);
    }

    /**
     * The start-up work that may wait for the logo screen: the offline web bundles (HDPBundle)
     * check for updates.
     */
    @Override
    public void delayInit() {
        HDPBundle.getInstance(this).init(UniConst.API_BASE + "/app/hdp/v1/bundle/checkupdate");
    }

    /**
     * Passes login, sign and logout to the request layer, the app's lifecycle listeners and the
     * screens (bus actions).
     */
    private class LogNotifyListener implements UniUserManager.OnLogNotifyListener {
        @Override
        public void onLoginSuccess(UniLoginData data) {
            loggedIn(data);
            BusUtil.post(ACTION_LOGIN_SUCCESS);
        }

        @Override
        public void onRegisterSuccess(UniLoginData data) {
            loggedIn(data);
            BusUtil.post(ACTION_REGISTER_SUCCESS);
        }

        @Override
        public void onSignRefresh(UniLoginData data) {
            AppInitHelper.instance(UniApp.this).updateLoginStatus(
                    UniUserManager.getInstance().getUserId(), data.getResult().getSign());
        }

        @Override
        public void onLogoutSuccess() {
            AppInitHelper.instance(UniApp.this).updateLoginStatus("", "");
            LifecircleManager.instance().onUserLogout();
            BusUtil.post(ACTION_LOGOUT_SUCCESS);
        }

        @Override
        public void onLoginCancel() {
        }

        @Override
        public void onLoginErr(String errMsg) {
        }

        @Override
        public void onLogoutErr(String errMsg) {
        }

        @Override
        public void onRegisterErr(String errMsg) {
        }

        private void loggedIn(UniLoginData data) {
            String uid = data.getResult().getUserId();
            String sign = data.getResult().getSign();
            AppInitHelper.instance(UniApp.this).updateLoginStatus(uid, sign);
            LifecircleManager.instance().onUserLogin(uid, sign);
        }
    }

    /**
     * Opens app pages for the login SDK through MG2Uri: the modules' routes (MGRouter) first, with
     * the parameters where the SDK's pages read them (UnpackUtils, "mg2uri_key_params").
     */
    public static class RouterImp implements IRouter {

        public boolean toUriAct(Context pContext, String url) {
            return toUriAct(pContext, url, null, false);
        }

        public boolean toUriAct(Context pContext, String url, Map<String, String> pParams) {
            return toUriAct(pContext, url, pParams, false);
        }

        public boolean toUriAct(Context pContext, String url, Map<String, String> pParams, boolean newTask) {
            if (pContext == null || TextUtils.isEmpty(url)) {
                return false;
            }
            return MG2Uri.toUriActWithReturn(pContext, url, pParams == null ? null : new HashMap<String, String>(pParams), newTask);
        }
    }
}
