package com.brivazo.mgjpfbasesdk.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A presenter bound to its view between attachView and detachView; detachView also ends the
 * requests it added.
 */
public class BasePresenter<V extends MvpView> {
    private V mMvpView;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    public void detachView() {
        mMvpView = null;
        mSubscriptions.unsubscribe();
        mSubscriptions = new CompositeSubscription();
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    protected void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }
}
