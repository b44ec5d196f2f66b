package com.brivazo.mgjpfcommon.api;

import rx.Observable;

/**
 * Sends an MWP gateway request and emits its data.
 */
public interface RxMwper {
    <T> Observable<T> request(PFRequest<T> request);
}
