/*
 * Declares a source that supplies its data as an RxJava Observable.
 */
package com.brivazo.uni.basebiz.mvp.repository;

import rx.Observable;

/**
 * repository要实现的接口
 */
public interface IRxRepository<T> {
    Observable<T> getDataObservable();
}
