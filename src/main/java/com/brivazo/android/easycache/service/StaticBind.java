/*
 * Offers two ways to set up the cache. serviceBind asks the shared proxy's service pool for the
 * given id, and defaultBind installs a DefaultCacheFactory directly without going through any
 * service.
 */
package com.brivazo.android.easycache.service;

import com.brivazo.android.easycache.api.EasyCache;
import com.brivazo.commanager.service.MGService;
import com.brivazo.commanager.service.MGServiceProxy;
import com.brivazo.hotpatch.BreakPreverified;

import org.jetbrains.annotations.Nullable;

public class StaticBind {

    public static void serviceBind(String serviceId) {
        // The returned service is not kept, so the lookup is made only for what the pool does when
        // asked for the id.
        EasyCacheServiceProxy.INSTANCE.getService(serviceId);
    }

    public static void defaultBind() {
        EasyCache.setFactory(new DefaultCacheFactory());
    }


    public StaticBind() {
        if (Boolean.FALSE) {
            try {
                Class clazz = BreakPreverified.class;

            } catch (Throwable e) {

            }
        }

    }

    public static class EasyCacheServiceProxy extends MGServiceProxy {
        /**
         * Shared proxy that serviceBind goes through.
         */
        public static EasyCacheServiceProxy INSTANCE = new EasyCacheServiceProxy();

        public EasyCacheServiceProxy() {
            if (Boolean.FALSE) {
                try {
                    Class clazz = BreakPreverified.class;

                } catch (Throwable e) {

                }
            }

        }

        @Nullable
        public MGService getService(String serviceId) {
            // As the annotation marks, this can be null when the pool yields no service for the
            // id.
            return getServiceFromPool(serviceId);
        }
    }


}
