package com.brivazo.collectionpipe;

import java.util.TreeMap;

/**
 * The net state service ("net_state"): bytes moved per data type and network class.
 */
public interface INetState {

    void addSize(int dataType, long bytes);

    TreeMap<String, Object> getSize();
}
