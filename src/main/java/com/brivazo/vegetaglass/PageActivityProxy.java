package com.brivazo.vegetaglass;

import android.content.Context;

import com.brivazo.collectionpipe.proxy.MGAppState;
import com.brivazo.collectionpipe.proxy.MGPathStatistics;

/**
 * Reports a page activity's views: the path statistics and the app state. The page creates it
 * once in onCreate and calls it from its lifecycle; the URL and referrers are read from the page
 * at each call.
 */
public class PageActivityProxy {

    /** The page activity itself. */
    protected final ProxyInterface mPage;

    public PageActivityProxy(ProxyInterface page) {
        mPage = page;
    }

    /**
     * Called on every resume, so the path statistics point at this page again after returning to
     * it.
     */
    public void submitPage() {
        MGPathStatistics.getInstance().submitPage(mPage.getPageUrl(), mPage.getReferUrl(), mPage.getRefs());
    }

    public void activityResume() {
        MGAppState.getInstance().activityResume();
        MGAppState.getInstance().activityResume((Context) mPage, mPage.getPageUrl());
    }

    public void activityPause() {
        MGAppState.getInstance().activityPause((Context) mPage, mPage.getPageUrl());
    }

    public void activityStop() {
        MGAppState.getInstance().activityStop();
    }
}
