/*
 * Service state callbacks, registered through MGServiceContainer by service id.
 */
package com.brivazo.commanager.service;

/**
 * 服务状态的监听
 */
public interface StatusListener {
    void onOpen();

    void onClose();

    void onError();
}
