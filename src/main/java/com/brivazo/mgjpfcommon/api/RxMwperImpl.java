/*
 * Each subscription makes one asynchronous gateway call built from the request's method, API name
 * and version, parameters and result class. The callback emits once and then completes on success,
 * or errors on failure. No retry, caching or threading choice is made here.
 */
package com.brivazo.mgjpfcommon.api;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.MethodEnum;

import rx.Observable;
import rx.Subscriber;

/**
 * RxMwper over the MWP SDK: one gateway call per subscription; a failed call is emitted as a
 * {@link PFRequestFailedException} with the gateway's code and message.
 */
public class RxMwperImpl implements RxMwper {

    @Override
    public <T> Observable<T> request(final PFRequest<T> request) {
        // Nothing is sent until subscription, and subscribing twice sends two calls.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                MWPInfo info = request.getMwpInfo();
                // Only GET maps to MethodEnum.GET; any other method value goes out as POST.
                EasyRemote.getRemote()
                        .method(request.getMethod() == PFRequest.Method.GET ? MethodEnum.GET : MethodEnum.POST)
                        .apiAndVersionIs(info.apiName, info.apiVersionString())
                        .parameterIs(request.getParams())
                        .returnClassIs(request.getClazz())
                        .asyncCall(new CallbackList.IRemoteCompletedCallback<T>() {
                            @Override
                            public void onCompleted(IRemoteContext context, IRemoteResponse<T> response) {
                                // A subscriber that left before the reply gets nothing, and the
                                // reply is discarded.
                                if (subscriber.isUnsubscribed()) {
                                    return;
                                }
                                if (response.isApiSuccess()) {
                                    // At most one item is emitted, then the stream completes.
                                    subscriber.onNext(response.getData());
                                    subscriber.onCompleted();
                                } else {
                                    // A failure ends the stream with onError only, and onCompleted
                                    // is not called.
                                    subscriber.onError(new PFRequestFailedException(response.getStateCode(), response.getMsg()));
                                }
                            }
                        });
            }
        });
    }
}
