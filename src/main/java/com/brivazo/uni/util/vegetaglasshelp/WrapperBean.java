/*
 * Holds one mutable value of type T; getObj returns null until setObj is called.
 */
package com.brivazo.uni.util.vegetaglasshelp;

public class WrapperBean<T> {

    T obj;

    public void setObj(T t){
        obj = t;
    }

    public T getObj(){
        return obj;
    }


}
