/*
 * Produces a service implementation on demand and carries the id given at construction.
 */
package com.brivazo.commanager.service;

/**
 * 组件入口类的provideService(String)返回的工厂，生成服务的实现
 */
public abstract class MGServiceFactory {
    private String mId;

    public MGServiceFactory(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public abstract MGService obtainServiceImpl();
}
