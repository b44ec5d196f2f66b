/*
 * Registers the pay SDK service with the module container: obtainService puts a new
 * PaySDKServiceImpl under "pf_paysdk_service" and releaseService removes that same key. The create
 * and terminate hooks do nothing.
 */
package com.brivazo.mgjpaysdk.msh;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.msh.ModuleApplication;
import com.brivazo.msh.ModuleService;

import java.util.Map;

public class PaySDKModuleApp extends ModuleApplication {

    public PaySDKModuleApp() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onModuleWillCreate() {

    }

    @Override
    protected void obtainService(Map<String, ModuleService> container) {
        // Each call creates a new instance and replaces any service already stored under this key.
        container.put("pf_paysdk_service", new PaySDKServiceImpl());
    }

    @Override
    protected void releaseService(Map<String, ModuleService> container) {
        container.remove("pf_paysdk_service");
    }

    @Override
    public void onModuleDidTerminate() {

    }

}
