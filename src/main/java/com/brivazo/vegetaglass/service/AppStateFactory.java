/*
 * Registers the service name "app_state" with the service pool and answers requests for it with
 * the VegetaglassAppState object.
 */
package com.brivazo.vegetaglass.service;

import com.brivazo.commanager.service.MGService;
import com.brivazo.commanager.service.MGServiceFactory;
import com.brivazo.vegetaglass.VegetaglassAppState;

/**
 * Hands the "app_state" service to the service pool.
 */
public class AppStateFactory extends MGServiceFactory {

    public AppStateFactory() {
        super("app_state");
    }

    @Override
    public MGService obtainServiceImpl() {
        // Nothing is built here; the object comes from getInstance.
        return VegetaglassAppState.getInstance();
    }
}
