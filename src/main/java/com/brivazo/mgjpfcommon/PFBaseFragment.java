/*
 * Base fragment that passes toast and progress calls to its host activity when the host implements
 * ActivityContext. Otherwise, and also before attach and after detach, the calls go to a
 * NullActivityContext. It also collects Rx subscriptions and unsubscribes them when the view is
 * destroyed.
 */
package com.brivazo.mgjpfcommon;

import android.app.Activity;

import com.brivazo.mgjpfcommon.utils.ActivityContext;
import com.brivazo.mgjpfcommon.utils.DebugUtils;
import com.brivazo.mgjpfcommon.utils.NullActivityContext;
import com.brivazo.mgjpfcommon.utils.debug.PageActivityProxyHelper;
import com.brivazo.vegetaglass.PageFragment;
import com.brivazo.vegetaglass.PageFragmentProxy;
import com.brivazo.vegetaglass.ProxyFragmentInterface;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PFBaseFragment extends PageFragment implements ActivityContext {
    private CompositeSubscription subscriptions;
    /**
     * Replaced in onAttach and reset in onDetach, so the delegating methods below always have a
     * non-null target.
     */
    private ActivityContext mActivityContext = new NullActivityContext();

    protected void addSubscription(Subscription sub) {
        // Created on demand; onDestroyView unsubscribes it and sets it to null, so subscriptions
        // added for a recreated view go into a fresh composite.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(sub);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ActivityContext) {
            mActivityContext = (ActivityContext) activity;
        }
    }

    @Override
    public void onDetach() {
        mActivityContext = new NullActivityContext();
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.onDestroyView();
    }

    @Override
    public PageFragmentProxy createPageFragmentProxy() {
        // Same Robolectric proxy switch as the base activities, using the fragment proxy
        // interface; the cast through Object works the same way.
        return DebugUtils.isRobolectricTesting() ? PageActivityProxyHelper.newInstance((ProxyFragmentInterface) (Object) this) : super.createPageFragmentProxy();
    }

    @Override
    public void showToast(String msg) {
        mActivityContext.showToast(msg);
    }

    @Override
    public void showProgress() {
        // With a PFBaseAct host, this calls its showProgress(), which passes cancelability 1.
        mActivityContext.showProgress();
    }

    @Override
    public void hideProgress() {
        mActivityContext.hideProgress();
    }

    @Override
    public boolean isProgressShowing() {
        return mActivityContext.isProgressShowing();
    }
}
