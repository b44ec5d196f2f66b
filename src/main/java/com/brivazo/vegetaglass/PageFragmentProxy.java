package com.brivazo.vegetaglass;

import com.brivazo.collectionpipe.proxy.MGAppState;
import com.brivazo.collectionpipe.proxy.MGPathStatistics;

/**
 * Reports a page fragment's views to the path statistics and the app state, against its host
 * activity. The fragment creates it once in onCreate; the URL and referrers are read from the
 * fragment at each call.
 */
public class PageFragmentProxy {

    protected final ProxyFragmentInterface mPage;

    public PageFragmentProxy(ProxyFragmentInterface page) {
        mPage = page;
    }

    public void submitPage() {
        MGPathStatistics.getInstance().submitPage(mPage.getPageUrl(), mPage.getReferUrl(), mPage.getRefs());
    }

    public void activityResume() {
        MGAppState.getInstance().activityResume(mPage.getActivity(), mPage.getPageUrl());
    }

    public void activityPause() {
        MGAppState.getInstance().activityPause(mPage.getActivity(), mPage.getPageUrl());
    }
}
