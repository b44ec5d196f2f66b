/*
 * Mutable holder for one object of type T, null until setObj is called.
 */
package com.brivazo.uni.biz.util.vegetaglasshelp;

public class WrapperBean<T> {

    T obj;

    public void setObj(T wrapper) {
        this.obj = wrapper;
    }

    public T getObj() {
        return obj;
    }
}
