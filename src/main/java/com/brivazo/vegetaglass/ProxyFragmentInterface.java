package com.brivazo.vegetaglass;

import android.app.Activity;

import java.util.ArrayList;

/**
 * What a page fragment tells its PageFragmentProxy: the page URL, its referrer chain and the host
 * activity.
 */
public interface ProxyFragmentInterface {

    String getPageUrl();

    String getReferUrl();

    ArrayList<String> getRefs();

    Activity getActivity();
}
