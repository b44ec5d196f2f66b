/*
 * Registers the service name "path_statistics" with the service pool and answers requests for it
 * with the PathStatistics object.
 */
package com.brivazo.vegetaglass.service;

import com.brivazo.commanager.service.MGService;
import com.brivazo.commanager.service.MGServiceFactory;
import com.brivazo.manager.PathStatistics;

/**
 * Hands the "path_statistics" service to the service pool.
 */
public class StatisticsFactory extends MGServiceFactory {

    public StatisticsFactory() {
        super("path_statistics");
    }

    @Override
    public MGService obtainServiceImpl() {
        // Nothing is built here; the object comes from getInstance.
        return PathStatistics.getInstance();
    }
}
