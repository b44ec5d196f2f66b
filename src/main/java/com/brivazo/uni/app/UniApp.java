package com.brivazo.uni.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellano.app.MGApp;
import com.brivazo.commanager.MGJComManager;
import com.brivazo.uni.base.utils.ApplicationUtil;
import com.brivazo.uni.basebiz.IApplicationProxy;
import com.brivazo.uni.basebiz.common.manager.AppManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.lifecircle.LifecircleManager;
import com.brivazo.uni.basebiz.network.UniApi;

import java.util.HashMap;
import java.util.Map;

/**
 * The application. onCreate sets up what every screen needs at once (context holders, the
 * application proxy, the request layer, the component framework and the app lifecycle
 * listeners); delayInit, run once by the logo screen, does the rest.
 */
public class UniApp extends MGApp implements IApplicationProxy {
    public static UniApp sApp;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        ApplicationUtil.getInstance().setApplicationContext(this);
        AppManager.setApplicationProxy(this);
        UniApi.getInstance().setContext(this);
        MGJComManager.instance().init(this);
        LifecircleManager.instance().onAppInit(this);
    }

    /**
     * The start-up work that may wait for the logo screen.
     */
    @Override
    public void delayInit() {
    }

    /**
     * Opens app pages for the login SDK: a page URL goes through the app's router, as Uni2Act does.
     */
    public static class RouterImp {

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
            Intent intent = Uni2Act.getRouteLink(pContext instanceof Activity ? (Activity) pContext : null, url);
            if (pParams != null) {
                intent.putExtra(Uni2Act.UNI2URI_KEY_PARAMS, new HashMap<String, String>(pParams));
            }
            if (newTask || !(pContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                pContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
