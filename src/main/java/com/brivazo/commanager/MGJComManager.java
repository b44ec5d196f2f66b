/*
 * Lazily created singleton that must get init before invoke, request or obtainService do anything
 * beyond failing. init builds MGJComCore once, with the application context and the app version,
 * then calls MGServiceContainer.openPending. invoke looks up the category's entry, calling addRef
 * first for a category that is not yet initialized, and then reflectively calls the named method
 * with the request as its only argument. request runs invoke through MGJComHandler and passes the
 * response to the request's callback. obtainService hands the lookup to the core's service lookup
 * and turns failures into null.
 */
package com.brivazo.commanager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brivazo.commanager.service.MGService;
import com.brivazo.commanager.service.MGServiceContainer;

/**
 * 组件管理的入口：初始化组件容器，按组件分类把请求交给组件的ComEntry，并提供组件的服务
 */
public class MGJComManager {
    static final String tag = "MGJComManager";

    /**
     * volatile, so the double-checked locking in instance() publishes a fully built object.
     */
    private static volatile MGJComManager sInstance;

    MGJComCore mMGJComCore;
    private Context mContext;
    private volatile boolean mIfKillProcess = false;

    private MGJComManager() {
    }

    public static MGJComManager instance() {
        if (sInstance == null) {
            synchronized (MGJComManager.class) {
                if (sInstance == null) {
                    sInstance = new MGJComManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 在Application创建时调用：读取assets中dynamic/plugin_config.json登记的组件
     */
    public synchronized void init(Context context) {
        // A second init returns here, so the first context and version stay in force.
        if (mMGJComCore != null) {
            return;
        }
        // Prefers the application context and falls back to the given context when
        // getApplicationContext returns null.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // The version stays empty if the package lookup fails. A null versionName is also mapped
        // to empty below, so the core never receives null.
        String version = "";
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MGJComLog.e(tag, "can not get the app version:" + e.getMessage());
        }
        mMGJComCore = new MGJComCore(mContext, version == null ? "" : version);
        mMGJComCore.init();
        // Only reached on the first init, after the core's own init has returned.
        MGServiceContainer.openPending();
    }

    MGJComCore getComCore() {
        return mMGJComCore;
    }

    /**
     * Throws NullPointerException if called before init, because mContext is still null then.
     */
    public String getAppPackageName() {
        return mContext.getPackageName();
    }

    void setIfKillProcess(boolean ifKill) {
        mIfKillProcess = ifKill;
    }

    /**
     * 同步调用组件 request.getCategory() 的 ComEntry 的方法 request.getMethod()(MGJComRequest)
     */
    public MGJComResponse invoke(MGJComRequest request) {
        if (request == null) {
            // A null request fails with no payload. Other failures carry the MGJComException as
            // the response object.
            return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL, null);
        }
        try {
            if (mMGJComCore == null || !mMGJComCore.ifInit()) {
                throw new MGJComException(MGJComException.ErrorCode.COM_MANAGER_NOT_INIT,
                                          "MGJComManager is not initialized");
            }
            String cate = request.getCategory();
            // addRef runs for a category that is not yet initialized, before its entry is fetched.
            if (!mMGJComCore.ifCateInited(cate)) {
                mMGJComCore.addRef(cate);
            }
            MGJComCore.MGJEntryInfo entryInfo = mMGJComCore.getEntryByCate(cate);
            if (entryInfo == null) {
                throw new MGJComException(MGJComException.ErrorCode.PACKAGE_NOT_EXIST,
                                          "package:" + cate + " is not exst");
            }
            // The target method must take a single MGJComRequest parameter. For example, category
            // "cart" with method "add" calls add(MGJComRequest) on that category's entry object.
            Object result = MGJComInvoke.getInstance().invokeMethod(entryInfo.mClazz, request.getMethod(),
                    entryInfo.mEntry, new Class[]{MGJComRequest.class}, new Object[]{request});
            // A method that returns its own MGJComResponse has it passed back unchanged. Any other
            // return value, including null, is wrapped in an OK response.
            if (result instanceof MGJComResponse) {
                return (MGJComResponse) result;
            }
            return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, result);
        } catch (MGJComException e) {
            MGJComLog.e(tag, "invoke " + request + " failed: " + e.mCode + " " + e.getMessage());
            return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL, e);
        }
    }

    /**
     * 异步调用：在主线程调用组件，结果交给请求的ResponseCallBack
     */
    public void request(final MGJComRequest request) {
        // invoke runs later inside the command, so the caller gets no result from this method. A
        // null request still goes through invoke but reaches no callback.
        MGJComHandler.sendMsg(new MGJComBaseCommand() {
            @Override
            public void exec() {
                MGJComResponse response = invoke(request);
                if (request != null && request.getCallBack() != null) {
                    request.getCallBack().onResponse(response);
                }
            }
        });
    }

    /**
     * 从提供该服务的组件生成服务，组件管理未初始化或没有组件提供时返回null
     */
    public MGService obtainService(String serviceId) {
        // Returns null before init rather than throwing, so callers must null-check the service.
        if (mMGJComCore == null || !mMGJComCore.ifInit()) {
            return null;
        }
        try {
            // A service that cannot be found or built is logged and returned as null, the same
            // result as when init has not run.
            return mMGJComCore.mMGJServiceCore.getService(serviceId);
        } catch (MGJComException e) {
            MGJComLog.e(tag, "obtain service " + serviceId + " failed: " + e.getMessage());
            return null;
        }
    }
}
