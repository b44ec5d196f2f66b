package com.brivazo.componentizationframework.component.view.interfaces;

/**
 * 组件的View：用组件的数据渲染自己
 *
 * @param <D> 组件数据的类型
 */
public interface DataView<D> {

    void renderView(D data);
}
