package com.brivazo.hdp.framework.plugins;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.Whitelist;

/**
 * Decides, from its lists, where a page may go (allowedNavigations) and which addresses may be
 * handed to other apps (allowedIntents). allowedRequests lists what a page may fetch. An address
 * on no list is left to the web view's other rules.
 */
public class WhitelistPlugin extends CordovaPlugin {

    protected Whitelist allowedNavigations;
    protected Whitelist allowedIntents;
    protected Whitelist allowedRequests;

    /**
     * Lists not set before start are empty, except that local files may be shown.
     */
    @Override
    public void pluginInitialize() {
        if (allowedNavigations == null) {
            allowedNavigations = new Whitelist();
            allowedIntents = new Whitelist();
            allowedRequests = new Whitelist();
            allowedNavigations.addWhiteListEntry("file:///*", false);
        }
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        return allowedNavigations.isUrlWhiteListed(url) ? Boolean.TRUE : null;
    }

    @Override
    public Boolean shouldOpenExternalUrl(String url) {
        return allowedIntents.isUrlWhiteListed(url) ? Boolean.TRUE : null;
    }
}
