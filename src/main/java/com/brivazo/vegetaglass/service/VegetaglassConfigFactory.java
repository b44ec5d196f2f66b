/*
 * Registers the service name "collection_config" with the service pool and answers requests for it
 * with the VegetaglassConfig object.
 */
package com.brivazo.vegetaglass.service;

import com.brivazo.commanager.service.MGService;
import com.brivazo.commanager.service.MGServiceFactory;
import com.brivazo.utils.VegetaglassConfig;

/**
 * Hands the "collection_config" service to the service pool.
 */
public class VegetaglassConfigFactory extends MGServiceFactory {

    public VegetaglassConfigFactory() {
        super("collection_config");
    }

    @Override
    public MGService obtainServiceImpl() {
        // The same getInstance also feeds the debug-mode check in VegetaGlassLog.
        return VegetaglassConfig.getInstance();
    }
}
