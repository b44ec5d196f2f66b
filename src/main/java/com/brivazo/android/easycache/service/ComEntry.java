/*
 * Plugs the cache into the service framework and stores the application Context for it.
 * EasyCacheFactory answers service requests with the shared EasyCacheService instance, and
 * creating that instance installs DefaultCacheFactory as the EasyCache factory.
 */
package com.brivazo.android.easycache.service;

import android.content.Context;

import com.brivazo.android.easycache.DualCacheContextUtils;
import com.brivazo.android.easycache.api.EasyCacheUtils;
import com.brivazo.commanager.service.MGService;
import com.brivazo.commanager.service.MGServiceFactory;
import com.brivazo.hotpatch.BreakPreverified;

public class ComEntry {

    public ComEntry() {
        if (Boolean.FALSE) {
            try {
                Class clazz = BreakPreverified.class;

            } catch (Throwable e) {

            }
        }

    }


    public static class EasyCacheFactory extends MGServiceFactory {

        public EasyCacheFactory(String id) {
            super(id);
            if (Boolean.FALSE) {
                try {
                    Class clazz = BreakPreverified.class;

                } catch (Throwable e) {

                }
            }

        }

        @Override
        public MGService obtainServiceImpl() {
            // Each factory returns the same single instance, whatever id it was built with.
            return EasyCacheService.INSTANCE;
        }
    }

    private MGServiceFactory provideService(String serviceId) {
        return new EasyCacheFactory(serviceId);
    }


    /**
     * DefaultCacheFactory reads this context back through EasyCacheUtils.getContext() to look up
     * the version code, so init needs to run before the first cache is requested.
     */
    public void init(Context context) {
        DualCacheContextUtils.setContext(context);
        EasyCacheUtils.setContext(context);
    }
}
