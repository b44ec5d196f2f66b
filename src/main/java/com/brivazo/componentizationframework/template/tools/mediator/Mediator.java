/*
 * Lets components on a template page register receivers and post events to them.
 */
package com.brivazo.componentizationframework.template.tools.mediator;

/**
 * 中介者：模板页面上的组件通过它注册、注销并互相发送事件（见MediatorHelper）
 */
public interface Mediator {

    void register(Object receiver);

    void unregister(Object receiver);

    void post(Object event);
}
