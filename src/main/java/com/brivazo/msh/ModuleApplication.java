package com.brivazo.msh;

import android.app.Application;
import android.net.Uri;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgrouter.MGRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a module's application, created and started by ModuleCenter.Initializer. On create it
 * puts the services the module gives into ServiceHub and the url protocols it handles into
 * MGRouter; on terminate it takes back the services the module releases.
 */
public class ModuleApplication extends Application {

    private final Map<String, ModuleService> mServices = new HashMap<>();

    public ModuleApplication() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onModuleWillCreate();

        obtainService(mServices);
        for (Map.Entry<String, ModuleService> entry : mServices.entrySet()) {
            ServiceHub.register(entry.getValue(), entry.getKey());
        }

        Map<Uri, MGRouter.RouterCallBack> protocols = new HashMap<>();
        obtainUrlProtocol(protocols);
        for (Map.Entry<Uri, MGRouter.RouterCallBack> entry : protocols.entrySet()) {
            MGRouter.getInstance().register(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void onTerminate() {
        Map<String, ModuleService> before = new HashMap<>(mServices);
        releaseService(mServices);
        for (String name : before.keySet()) {
            if (!mServices.containsKey(name)) {
                ServiceHub.unregister(name);
            }
        }
        onModuleDidTerminate();
        super.onTerminate();
    }

    /**
     * Runs first in onCreate, before the module's services and protocols are taken.
     */
    public void onModuleWillCreate() {
    }

    /**
     * Puts the module's services into the container, by the name they are required under.
     */
    protected void obtainService(Map<String, ModuleService> container) {
    }

    /**
     * Removes from the container the services the module no longer gives.
     */
    protected void releaseService(Map<String, ModuleService> container) {
    }

    /**
     * Puts the urls the module handles into the container, each with the callback that opens it.
     */
    protected void obtainUrlProtocol(Map<Uri, MGRouter.RouterCallBack> container) {
    }

    public void onModuleDidTerminate() {
    }
}
