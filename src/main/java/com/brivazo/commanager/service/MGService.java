package com.brivazo.commanager.service;

/**
 * 组件对外提供的服务的基类
 */
public abstract class MGService {
}
