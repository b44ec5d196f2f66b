/*
 * Declares a holder that stores one data value and returns it on request.
 */
package com.brivazo.uni.basebiz.mvp.repository;

public interface IRepository<T> {

    void setData(T data);

    T getData();
}
