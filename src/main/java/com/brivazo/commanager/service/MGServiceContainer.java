/*
 * Caches services by id, obtaining each from MGJComManager the first time it is asked for.
 * Listeners registered for an id are told when that service first enters the cache. Listeners can
 * register before the service exists, and openPending retries every id that has listeners but no
 * cached service.
 */
package com.brivazo.commanager.service;

import com.brivazo.commanager.MGJComManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务池：按服务id保存已经生成的服务，第一次取时通过MGJComManager向提供该服务的组件获取
 */
public class MGServiceContainer {
    private static final Map<String, MGService> sPool = new ConcurrentHashMap<>();
    /**
     * Listener lists are plain ArrayLists, so every read or write of one synchronizes on that
     * list.
     */
    private static final Map<String, List<StatusListener>> sListeners = new ConcurrentHashMap<>();

    public static MGService getService(String serviceId) {
        if (serviceId == null) {
            return null;
        }
        MGService service = sPool.get(serviceId);
        // A null result is not cached, so the next call asks MGJComManager again.
        if (service == null) {
            service = MGJComManager.instance().obtainService(serviceId);
            if (service != null) {
                sPool.put(serviceId, service);
                notifyOpen(serviceId);
            }
        }
        return service;
    }

    /**
     * 服务已经可用时立即回调onOpen，否则在服务生成时回调
     */
    public static void addStatusListener(StatusListener listener, String serviceId) {
        if (listener == null || serviceId == null) {
            return;
        }
        List<StatusListener> list;
        synchronized (sListeners) {
            list = sListeners.get(serviceId);
            if (list == null) {
                list = new ArrayList<>();
                sListeners.put(serviceId, list);
            }
        }
        synchronized (list) {
            list.add(listener);
        }
        // If the service is already cached, only this listener is called. Otherwise getService,
        // when it succeeds, notifies the whole list including this one.
        if (sPool.containsKey(serviceId)) {
            listener.onOpen();
        } else {
            getService(serviceId);
        }
    }

    public static void removeStatusListener(StatusListener listener, String serviceId) {
        List<StatusListener> list = sListeners.get(serviceId);
        if (list != null) {
            synchronized (list) {
                list.remove(listener);
            }
        }
    }

    /**
     * 组件管理初始化完成后，为已有监听但还没有生成的服务再取一次
     */
    public static void openPending() {
        for (String serviceId : sListeners.keySet()) {
            if (!sPool.containsKey(serviceId)) {
                getService(serviceId);
            }
        }
    }

    private static void notifyOpen(String serviceId) {
        List<StatusListener> list = sListeners.get(serviceId);
        if (list == null) {
            return;
        }
        List<StatusListener> copy;
        synchronized (list) {
            // Callbacks run on a copy, outside the lock, so a listener may add or remove listeners
            // from within onOpen.
            copy = new ArrayList<>(list);
        }
        for (StatusListener listener : copy) {
            listener.onOpen();
        }
    }
}
