/*
 * Maps a service ID to an implementation object. findCategory scans every component config for the
 * ID in its services list. getService then calls addRef on that category if it is not yet
 * initialized and reflectively calls the entry's service provider method with the ID to get an
 * MGServiceFactory. Finally it asks the factory for the implementation.
 */
package com.brivazo.commanager;

import com.brivazo.commanager.service.MGService;
import com.brivazo.commanager.service.MGServiceFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

/**
 * 服务的查找：按组件配置中的服务列表找到提供服务的组件，通过入口类的provideService(String)生成服务
 */
class MGJServiceCore {
    static final String tag = "MGJServiceCore";

    private final MGJComCore mComCore;

    MGJServiceCore(MGJComCore comCore) {
        mComCore = comCore;
    }

    /**
     * 提供该服务的组件分类，没有时返回null
     */
    String findCategory(String serviceId) {
        // When two components list the same service, the first match in getAllConfig's iteration
        // order wins.
        for (Map.Entry<String, MGJComConfig> entry : mComCore.getAllConfig().entrySet()) {
            List<String> services = entry.getValue().getServices();
            // A null services list means the component provides no services.
            if (services != null && services.contains(serviceId)) {
                return entry.getKey();
            }
        }
        return null;
    }

    MGService getService(String serviceId) throws MGJComException {
        String cate = findCategory(serviceId);
        if (cate == null) {
            throw new MGJComException(MGJComException.ErrorCode.PACKAGE_NOT_EXIST,
                                      "no component provides the service:" + serviceId);
        }
        // addRef runs before the entry is fetched, the same as in MGJComManager.invoke.
        if (!mComCore.ifCateInited(cate)) {
            mComCore.addRef(cate);
        }
        MGJComCore.MGJEntryInfo entryInfo = mComCore.getEntryByCate(cate);
        if (entryInfo == null || entryInfo.mServiceProvider == null) {
            throw new MGJComException(MGJComException.ErrorCode.COM_SERVICE_INIT_ERROR,
                                      "category:" + cate + " has no service provider for:" + serviceId);
        }
        MGServiceFactory factory;
        try {
            // The provider is a reflected Method called on the entry object, with the service ID
            // as its only argument.
            factory = (MGServiceFactory) entryInfo.mServiceProvider.invoke(entryInfo.mEntry, serviceId);
        } catch (IllegalAccessException e) {
            throw new MGJComException(MGJComException.ErrorCode.COM_SERVICE_INIT_ERROR, e.getMessage(), e);
        } catch (InvocationTargetException e) {
            throw new MGJComException(MGJComException.ErrorCode.COM_SERVICE_INIT_ERROR, e.getMessage(), e);
        }
        // A missing factory is only logged at debug level and gives null, while the earlier
        // failures throw.
        if (factory == null) {
            MGJComLog.d(tag, "category:" + cate + " provides no factory for:" + serviceId);
            return null;
        }
        return factory.obtainServiceImpl();
    }
}
