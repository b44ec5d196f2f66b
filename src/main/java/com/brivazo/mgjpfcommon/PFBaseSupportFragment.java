package com.brivazo.mgjpfcommon;

import com.brivazo.vegetaglass.PageSuppotV4Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PFBaseSupportFragment extends PageSuppotV4Fragment {
    /**
     * One composite per view. onDestroyView unsubscribes it and starts a fresh one, so a
     * recreated view can add subscriptions again.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
        super.onDestroyView();
    }
}
