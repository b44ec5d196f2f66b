/*
 * Declares the path statistics service. Pages are submitted with their direct referrer and
 * referrer chain, and string values are read or erased by key. Item and cparams exposures are
 * reported per target activity event ID and item ID, and sendOpenUpItems takes that same event ID.
 * A listener can be set to receive the current and referring URL on each page change.
 */
package com.brivazo.collectionpipe;

import java.util.ArrayList;
import java.util.Map;

/**
 * The path statistics service ("path_statistics"): the current page, its referrers, and the items
 * shown on it.
 */
public interface IPathStatistics {

    interface OnPageChangeListener {
        void onChange(String curUrl, String referUrl);
    }

    @Deprecated
    void submit(String key, String value);

    void submitPage(String curUrl, String referUrl, ArrayList<String> referUrls);

    String erase(String key);

    String get(String key);

    ArrayList<String> getRefs();

    void clear();

    void addItemShowEventIdRule(String targetActivityEventId, String rule);

    void onItemShow(String targetActivityEventId, String itemId, String iid);

    /**
     * The four-argument forms add uniqueCParams, a flag the three-argument forms do not pass.
     */
    void onItemShow(String targetActivityEventId, String itemId, String iid, boolean uniqueCParams);

    void onCparamsShow(String targetActivityEventId, String itemId, String iid);

    void onCparamsShow(String targetActivityEventId, String itemId, String iid, boolean uniqueCParams);

    int getOpenUpMapSize(String eventId, String itemId);

    void sendOpenUpItems(String targetActivityEventId);

    /**
     * This overload adds a string map of further values to the same send.
     */
    void sendOpenUpItems(String targetActivityEventId, Map<String, String> others);

    void setOnPageChangeListener(OnPageChangeListener listener);
}
