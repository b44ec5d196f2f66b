/*
 * Base for service users; each lookup goes straight to MGServiceContainer's cache.
 */
package com.brivazo.commanager.service;

/**
 * 服务使用方通过它从服务池取服务
 */
public abstract class MGServiceProxy {
    protected MGService getServiceFromPool(String serviceId) {
        return MGServiceContainer.getService(serviceId);
    }
}
