package com.brivazo.mgjpfbasesdk.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.squareup.otto.Bus;

/**
 * Base fragment: inflates its root from getFragmentLayout() and, if asked, registers itself on the
 * shared bus for its whole lifetime.
 */
public abstract class PFBaseFragment extends com.brivazo.mgjpfcommon.PFBaseFragment {
    protected View mRootView;

    public static Bus getBus() {
        return MGEvent.getBus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(getClass().getSimpleName() + ".onCreate() called!");
        // needMGEvent() must return the same value here and in onDestroy(). Otherwise the fragment
        // stays registered, or one that was never registered gets unregistered.
        if (needMGEvent()) {
            getBus().register(this);
        }
    }

    protected int getTitle() {
        return 0;
    }

    protected boolean needMGEvent() {
        // default implementation. //
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.d(getClass().getSimpleName() + ".onCreateView() called!");
        // Not attached here; the fragment manager adds the returned view. The container only
        // supplies layout params.
        mRootView = inflater.inflate(getFragmentLayout(), container, false);
        // mRootView is assigned first, so subclasses can rely on it being non-null in
        // setupSubViews.
        setupSubViews(inflater);
        return mRootView;
    }

    protected abstract int getFragmentLayout();

    protected abstract void setupSubViews(LayoutInflater inflater);

    /**
     * Called when {@link android.app.Activity#onCreate(android.os.Bundle)} has
     * returned, but before any saved state has been restored into the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(getClass().getSimpleName() + ".onActivityCreated() called!");
    }

    /**
     * Pops whatever entry is on top of the back stack right away. Any exception is swallowed,
     * including one from a null manager when detached. onFragmentClosed() runs even if nothing was
     * popped.
     */
    protected void closeFragment() {
        final FragmentManager fm = getFragmentManager();
        try {
            fm.popBackStackImmediate();
        } catch (Exception e) {
            // ignored. //
        }
        onFragmentClosed();
    }

    protected void onFragmentClosed() {
        // default implementation. do nothing. //
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(getClass().getSimpleName() + ".onResume() called!");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(getClass().getSimpleName() + ".onPause() called!");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(getClass().getSimpleName() + ".onStop() called!");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(getClass().getSimpleName() + ".onDestroyView() called!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(getClass().getSimpleName() + ".onDestroy() called!");
        if (needMGEvent()) {
            getBus().unregister(this);
        }
    }

    protected void showProgressWhenSubmitted(){
        // The host activity is cast to FundBaseAct, so this fragment must live in one.
        if (isAdded()) {
            ((FundBaseAct) getActivity()).showProgressWhenSubmitted();
        }
    }
}
