package com.brivazo.manager;

import java.util.ArrayList;

/**
 * The page path the screens report and read back (current url, refer url, refer list), kept by
 * PathStatistics.
 */
public class MGStatisticsManager {

    private static final MGStatisticsManager sInstance = new MGStatisticsManager();

    private MGStatisticsManager() {
    }

    public static MGStatisticsManager getInstance() {
        return sInstance;
    }

    public String get(String key) {
        return PathStatistics.getInstance().get(key);
    }

    public ArrayList<String> getRefs() {
        return PathStatistics.getInstance().getRefs();
    }

    public void submitPage(String curUrl, String referUrl, ArrayList<String> referUrls) {
        PathStatistics.getInstance().submitPage(curUrl, referUrl, referUrls);
    }
}
