/*
 * Generic contract fetching data of type T by a key of type K.
 */
package com.brivazo.uni.base.mvp;

public interface IRepository<T, K> {
    T getData(K k);
}
