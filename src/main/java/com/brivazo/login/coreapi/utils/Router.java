/*
 * Routes URI navigation requests to the IRouter supplied by LoginConfigHelper, which is fetched
 * once and cached in a static field. Every instance method passes its arguments unchanged to that
 * cached router and returns its result.
 */
package com.brivazo.login.coreapi.utils;

import android.content.Context;

import com.brivazo.login.sdk.IRouter;

import java.util.Map;

public class Router implements IRouter {

    private static volatile IRouter sInstance;

    /**
     * Double-checked lazy fetch. Volatile makes the assigned router visible to other threads, and
     * a null result is fetched again on the next call.
     */
    public static IRouter instance() {
        if (sInstance == null) {
            synchronized (Router.class) {
                if (sInstance == null) {
                    sInstance = LoginConfigHelper.getInstance().getRouter();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean toUriAct(Context pContext, String url) {
        return instance().toUriAct(pContext, url);
    }

    @Override
    public boolean toUriAct(Context pContext, String url, Map<String, String> pParams) {
        return instance().toUriAct(pContext, url, pParams);
    }

    @Override
    public boolean toUriAct(Context pContext, String url, Map<String, String> pParams, boolean newTask) {
        return instance().toUriAct(pContext, url, pParams, newTask);
    }
}
