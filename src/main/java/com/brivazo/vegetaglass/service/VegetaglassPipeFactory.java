/*
 * Registers the service name "event_collection" with the service pool and answers requests for it
 * with the VegetaglassPipe object.
 */
package com.brivazo.vegetaglass.service;

import com.brivazo.commanager.service.MGService;
import com.brivazo.commanager.service.MGServiceFactory;
import com.brivazo.utils.VegetaglassPipe;

/**
 * Hands the "event_collection" service to the service pool.
 */
public class VegetaglassPipeFactory extends MGServiceFactory {

    public VegetaglassPipeFactory() {
        super("event_collection");
    }

    @Override
    public MGService obtainServiceImpl() {
        // Nothing is built here; the object comes from getInstance.
        return VegetaglassPipe.getInstance();
    }
}
