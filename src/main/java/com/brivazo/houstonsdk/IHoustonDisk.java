/*
 * Disk store of settings: built from server answers, read per key.
 */
package com.brivazo.houstonsdk;

/**
 * The settings on disk.
 */
interface IHoustonDisk {

    String getValueByKey(HoustonKey key);

    void build(HoustonServerData serverData);

    HoustonServerData buildFirst();

    boolean firstBuildEnd();
}
