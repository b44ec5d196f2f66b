/*
 * Holds the one service instance. Building it, when the class first initializes, sets a new
 * DefaultCacheFactory as the EasyCache factory.
 */
package com.brivazo.android.easycache.service;

import com.brivazo.android.easycache.api.EasyCache;
import com.brivazo.commanager.service.MGService;
import com.brivazo.hotpatch.BreakPreverified;

public class EasyCacheService extends MGService{
    public static EasyCacheService INSTANCE = new EasyCacheService();

    private EasyCacheService() {
        if (Boolean.FALSE) {
            try {
                Class clazz = BreakPreverified.class;

            } catch (Throwable e) {

            }
        }

        EasyCache.setFactory(new DefaultCacheFactory());
    }
}
