package com.brivazo.mwpsdk.network;

/**
 * The platform's network.
 */
public interface NetWork {

    interface Factory extends INetWorkFactory {
    }
}
