/*
 * Registers the service name "net_state" with the service pool and answers requests for it with
 * the VegetaglassNetStat object.
 */
package com.brivazo.vegetaglass.service;

import com.brivazo.commanager.service.MGService;
import com.brivazo.commanager.service.MGServiceFactory;
import com.brivazo.vegetaglass.VegetaglassNetStat;

/**
 * Hands the "net_state" service to the service pool.
 */
public class NetStateFactory extends MGServiceFactory {

    public NetStateFactory() {
        super("net_state");
    }

    @Override
    public MGService obtainServiceImpl() {
        // The getter here is instance(), not getInstance().
        return VegetaglassNetStat.instance();
    }
}
