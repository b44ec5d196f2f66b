package com.brivazo.houstonsdk;

import java.util.Map;

/**
 * The settings in memory, with the stubs that watch them.
 */
interface IHoustonMemCache {

    String getValueByKey(HoustonKey key);

    /**
     * Applies an answer of the server, writes it to disk and tells the watching stubs.
     */
    void build(HoustonServerData serverData);

    /**
     * Loads what the disk holds.
     */
    void buildFirst();

    String currentServerVersion();

    void addDataReceiver(HoustonKey observerKey, HoustonStub receiver);

    /**
     * The version of each group held.
     */
    Map<HoustonKey, String> getGroupVersion();

    boolean firstBuildEnd();
}
