/*
 * Sets up the collection component. init attaches the injected ICollectionConfigEnv implementation
 * to EnvConfig, then starts MtaManager with its useMta and source settings. provideService maps a
 * service name to the factory that creates that service.
 */
package com.brivazo.vegetaglass;

import android.content.Context;

import com.brivazo.collectionpipe.ICollectionConfigEnv;
import com.brivazo.commanager.annotation.ComImpl;
import com.brivazo.commanager.service.MGServiceFactory;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.manager.MtaManager;
import com.brivazo.utils.EnvConfig;
import com.brivazo.vegetaglass.service.AppStateFactory;
import com.brivazo.vegetaglass.service.NetStateFactory;
import com.brivazo.vegetaglass.service.StatisticsFactory;
import com.brivazo.vegetaglass.service.VegetaglassConfigFactory;
import com.brivazo.vegetaglass.service.VegetaglassPipeFactory;

public class ComEntry {

    @ComImpl(implement = "com.brivazo.protocol.collection.EnvConfigImpl")
    private ICollectionConfigEnv mEnvConfig;

    public ComEntry() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public void init(Context application) {
        EnvConfig.attachImpl(mEnvConfig);
        MtaManager.getInstance(application).initMta(mEnvConfig.useMta(), mEnvConfig.getSource());
    }

    /**
     * Names must match exactly, with case. For example "net_state" gives a NetStateFactory, while
     * an unknown name such as "event" returns null.
     */
    private MGServiceFactory provideService(String serviceName) {
        MGServiceFactory serviceFactory = null;
        if ("event_collection".equals(serviceName)) {
            serviceFactory = new VegetaglassPipeFactory();
        } else if ("path_statistics".equals(serviceName)) {
            serviceFactory = new StatisticsFactory();
        } else if ("app_state".equals(serviceName)) {
            serviceFactory = new AppStateFactory();
        } else if ("collection_config".equals(serviceName)) {
            serviceFactory = new VegetaglassConfigFactory();
        } else if ("net_state".equals(serviceName)) {
            serviceFactory = new NetStateFactory();
        }
        return serviceFactory;
    }
}
