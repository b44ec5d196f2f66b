package com.brivazo.houstonsdk;

/**
 * Cache of the data behind ext settings (a setting whose value is a url).
 */
interface IExtStorage {

    /**
     * Fills ext.extData from the cache when it holds data for ext's key and url.
     */
    void getValueByKey(HoustonExtEntity ext);

    void writeExtData(HoustonExtEntity ext);

    void deleteFileByKey(HoustonKey key);
}
