package com.brivazo.mgjpfcommon;

import com.brivazo.vegetaglass.PageSuppotV4Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PFBaseSupportFragment extends PageSuppotV4Fragment {
    /**
     * One composite for the fragment's lifetime. After the first onDestroyView, later additions
     * are unsubscribed immediately, even if the view is recreated.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        subscriptions.unsubscribe();
        super.onDestroyView();
    }
}
