/*
 * Forwards each path-statistics call to the service that ServiceProxy looks up under
 * "path_statistics", repeating the lookup on every call instead of keeping a reference. When the
 * lookup returns null, the void methods do nothing and the value methods return fixed defaults: an
 * empty string, a new empty list, or 0. One-argument sendOpenUpItems reaches the service only
 * through its two-argument overload, so that overload holds the single null check for both. A
 * shared instance comes from getInstance, but the public constructor also allows separate
 * instances; these behave the same because the class holds no state of its own.
 */
package com.brivazo.collectionpipe.proxy;

import com.brivazo.collectionpipe.IPathStatistics;

import java.util.ArrayList;
import java.util.Map;

public class MGPathStatistics implements IPathStatistics {

    public MGPathStatistics() {
    }

    /**
     * The JVM initializes SingletonHolder only on the first call here, and class initialization
     * runs once across threads, so the shared instance is created lazily without explicit locking.
     */
    public static MGPathStatistics getInstance() {
        return SingletonHolder.manager;
    }

    static class SingletonHolder {
        final static MGPathStatistics manager = new MGPathStatistics();
    }

    @Override
    public void submit(String pid, String query) {
        // The lookup is made per call, so a service placed in the pool after this object was
        // created is still reached on the next call.
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            pathStatistics.submit(pid, query);
        }
    }

    @Override
    public void submitPage(String pid, String query, ArrayList<String> streading) {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            pathStatistics.submitPage(pid, query, streading);
        }
    }

    @Override
    public String erase(String scene) {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            return pathStatistics.erase(scene);
        }

        // With no service, erase reports an empty string rather than null, so callers can use the
        // result without a null check.
        return "";
    }

    @Override
    public String get(String scene) {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            return pathStatistics.get(scene);
        }

        // Same empty-string fallback as erase when no service is found.
        return "";
    }

    @Override
    public ArrayList<String> getRefs() {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            return pathStatistics.getRefs();
        }

        // A new empty list is built on each fallback, so a caller that adds to it does not affect
        // later results.
        return new ArrayList<String>(0);
    }

    @Override
    public void addItemShowEventIdRule(String pid, String spmSuffix) {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            pathStatistics.addItemShowEventIdRule(pid, spmSuffix);            
        }        
    }

    @Override
    public void onItemShow(String pid, String tpl, String itemId) {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            pathStatistics.onItemShow(pid, tpl, itemId);
        }        

    }

    @Override
    public void onItemShow(String pid, String tpl, String itemId, boolean cache) {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            pathStatistics.onItemShow(pid, tpl, itemId, cache);
        }        
    }

    @Override
    public void onCparamsShow(String pid, String tpl, String itemId) {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            pathStatistics.onCparamsShow(pid, tpl, itemId);
        }        

    }

    @Override
    public void onCparamsShow(String pid, String tpl, String itemId, boolean cache) {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            pathStatistics.onCparamsShow(pid,tpl,itemId,cache);
        }        
    }

    @Override
    public int getOpenUpMapSize(String pid,String tpl) {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            return pathStatistics.getOpenUpMapSize(pid, tpl);
        }
        // Zero is reported when no service is present, the same as an empty map.
        return 0;        
    }

    @Override
    public void sendOpenUpItems(String spmSuffix) {
        // Passes a null map so both overloads go through one lookup and null check in the
        // two-argument version.
        sendOpenUpItems(spmSuffix, null);
    }

    @Override
    public void sendOpenUpItems(String spmSuffix, Map<String, String> stringStringMap) {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            pathStatistics.sendOpenUpItems(spmSuffix, stringStringMap);
        }        
    }

    @Override
    public void setOnPageChangeListener(IPathStatistics.OnPageChangeListener listener) {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            // If the service is absent the listener is dropped, not kept for later, so it must be
            // set again once the service exists.
            pathStatistics.setOnPageChangeListener(listener);
        }        
    }

    @Override
    public void clear() {
        IPathStatistics pathStatistics = ServiceProxy.getInstance().getPathStatistics();
        if (pathStatistics != null) {
            pathStatistics.clear();
        }
    }
}
