package com.brivazo.vegetaglass;

import java.util.ArrayList;

/**
 * What a page activity tells its PageActivityProxy: the page URL and its referrer chain.
 */
public interface ProxyInterface {

    String getPageUrl();

    String getReferUrl();

    ArrayList<String> getRefs();
}
