/*
 * Process-wide singleton that owns the router, wraps it in a JDK dynamic proxy driven by
 * RouterProxy, and falls back to a plain URL RouterInfo when routing is off or yields nothing. Its
 * constructor loads cached rule data stored as JSON under the RouterInfo preference key. It asks
 * ConfigApi for fresh data when the cache is missing or older than the version WelcomeManager
 * reports, then hands the cached data to the router. setRouter and setRouterInterceptor take
 * effect only before initInstance sets isInit, and route uses the proxy only after that.
 */
package com.brivazo.uni.basebiz.router;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.common.api.ConfigApi;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.router.data.RouterData;
import com.brivazo.uni.basebiz.router.data.RouterInfo;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;

import java.lang.reflect.Proxy;
import java.util.Map;

public class RouterManager {

    /**
     * Master switch read by route; when false, route skips the proxy entirely.
     */
    private boolean mEnable = true;

    /**
     * Set only by disableInner and read through isInnerEnable.
     */
    private boolean mInnerEnable = true;

    /**
     * disableOuter mirrors this into RouterProxy, which then skips the delegate call while
     * interceptors still run.
     */
    private boolean mOuterEnable = true;

    /**
     * Set by initInstance; gates both setters and route's use of routerProxy.
     */
    private boolean isInit = false;
    /**
     * This default instance is the one the constructor's checkUpdate initializes; a router passed
     * to setRouter later gets data only if checkUpdate is called again.
     */
    private IRouter router = new DefaultRouterImp();
    private static final String ROUTER_KEY_OBJ = "RouterInfo";

    private RouterProxy routerHandler = new RouterProxy();
    /**
     * Built in initInstance and null until then, which is why route checks isInit first.
     */
    private IRouter routerProxy;
    private IRouterInterceptor routerInterceptor;

    private RouterData routerData;

    private RouterManager() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        // Runs on the first getInstance, inside its synchronized block, so preference reading and
        // the request start happen there.
        checkUpdate();
    }

    private RouterData getRouterData(){
        return routerData;
    }

    /**
     * 关闭路由
     */
    public void disable() {
        mEnable = false;
    }

    /**
     * 关闭内部解析
     */
    public void disableInner() {
        mInnerEnable = false;
    }

    /**
     * 关闭外部解析
     */
    public void disableOuter() {
        mOuterEnable = false;
        if (routerHandler != null) {
            routerHandler.setEnable(false);
        }
    }

    public boolean isEnable() {
        return mEnable;
    }

    public boolean isInnerEnable() {
        return mInnerEnable;
    }

    public boolean isOuterEnable() {
        return mOuterEnable;
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile RouterManager s_Instance;

    public static RouterManager getInstance() {
        if (s_Instance == null) {
            synchronized (RouterManager.class) {
                if (s_Instance == null) {
                    s_Instance = new RouterManager();
                }
            }
        }
        return s_Instance;
    }

    public static void init() {
        getInstance().initInstance();
    }

    public void initInstance() {
        // The proxy below is rebuilt on every call, wrapping whatever router is current at that
        // moment.
        if (!isInit) {
            isInit = true;
        }
        // The proxy implements IRouter only, so every call on routerProxy goes through
        // routerHandler.invoke.
        routerProxy = (IRouter) Proxy.newProxyInstance(router.getClass().getClassLoader(), new Class<?>[]{IRouter.class}, routerHandler);
        routerHandler.setObject(router);
    }

    /**
     * 初始化完成之后无法修改
     * @param router
     */
    public boolean setRouter(IRouter router){
        if(isInit){
            return false;
        }
        else {
            // A null router is ignored, yet the method still reports true.
            if(router!=null){
                this.router = router;
            }
            return true;
        }
    }

    /**
     * 初始化完成之后无法修改
     * @param routerInterceptor
     */
    public boolean setRouterInterceptor(IRouterInterceptor routerInterceptor){
        if(isInit){
            return false;
        }
        else {
            if (routerInterceptor != null) {
                this.routerInterceptor = routerInterceptor;
                routerHandler.setInterceptor(routerInterceptor);
            }
            return true;
        }
    }

    public void checkUpdate(){
        int version  = WelcomeManager.getInstance().getRouterVersion();
        String routerString = MGPreferenceManager.instance().getString(ROUTER_KEY_OBJ);
        if(!TextUtils.isEmpty(routerString)){
            try{
                routerData = new Gson().fromJson(routerString,RouterData.class);
            }
            catch (Exception e){

            }

        }

        // Refetch when nothing is cached or the cached urlver is below version: cached 3 with
        // version 4 fetches, 4 with 4 does not.
        if(routerData==null||routerData.getResult()==null||version>routerData.getResult().getUrlver()){
            ConfigApi.getRouter(new IUniRequestCallback<RouterData>() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e1) {}
                    }
                }

                @Override
                public void onSuccess(RouterData result) {
                    // Only caches the response; the running router keeps the data it was given.
                    MGPreferenceManager.instance().setString(ROUTER_KEY_OBJ,new Gson().toJson(result));
                };
                @Override
                public void onFailure(int statusCode, String content){
                }
            });
        }

        if(router!=null){
            // routerData can still be null here, for example on an empty or unparsable cache;
            // DefaultRouterImp.init ignores null.
            router.init(routerData);
        }

    }


    public RouterInfo route(String uri, String method, Map<String, Object> param){
        RouterInfo info = null;
        if(isInit&&mEnable){
            info = routerProxy.route(uri,method,param);
            // A null from the proxy, such as when the delegate call is disabled and no interceptor
            // answers, also falls back to the raw URI.
            if(info!=null){
                return info;
            }
        }
        info = new RouterInfo(uri,RouterInfo.RouteInfoType.URL,param);
        return info;
    }



}
