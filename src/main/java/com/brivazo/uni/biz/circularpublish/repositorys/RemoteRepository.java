/*
 * Fetches the full circular config from the server and emits the requested type's items as one
 * CircularPublishWrapper. On success it first drops the cached per-position data and replaces the
 * manager's stored config. It then reads the type's items from the manager, so the emitted list
 * comes from the new response. A failure emits a wrapper with success false and the server message
 * instead of calling onError. Each subscription starts a new request.
 */
package com.brivazo.uni.biz.circularpublish.repositorys;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.circularpublish.api.CircularPublishApi;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItemWrapper;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishWrapper;

import rx.Observable;
import rx.Subscriber;

public class RemoteRepository {

    public RemoteRepository() {
    }

    public Observable<CircularPublishWrapper> getConfigDatas(final String type) {
        return Observable.create(new Observable.OnSubscribe<CircularPublishWrapper>() {
            /**
             * 获取更新数据，并替换
             */
            @Override
            public void call(final Subscriber<? super CircularPublishWrapper> subscriber) {

                CircularPublishApi.getCircularListData(new IUniRequestCallback<CircularPublishItemWrapper>() {
                    @Override
                    public void onSuccess(CircularPublishItemWrapper response) {
                        // update also clears the cache through dropAllData. This call runs first,
                        // so the cache is already empty before the new config is stored.
                        CircularPublishDataManager.getInstance().dropAllCachedData();
                        CircularPublishDataManager.getInstance().update(response);
                        CircularPublishWrapper circularPublishWrapper = new CircularPublishWrapper();
                        // Null when the response has no entry for this type.
                        circularPublishWrapper.setListDatas(CircularPublishDataManager.getInstance().getPublishItems(type));
                        circularPublishWrapper.setSuccess(true);
                        circularPublishWrapper.setMsg("ok");
                        subscriber.onNext(circularPublishWrapper);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // No list is set on failure. Callers read success and msg only.
                        CircularPublishWrapper circularPublishWrapper = new CircularPublishWrapper();
                        circularPublishWrapper.setMsg(msg);
                        circularPublishWrapper.setSuccess(false);
                        subscriber.onNext(circularPublishWrapper);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }
}
