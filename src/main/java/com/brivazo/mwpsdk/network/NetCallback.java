package com.brivazo.mwpsdk.network;

/**
 * Receives the answer of the network pipeline.
 */
public interface NetCallback {
    void onCompleted(NetResponse netResponse);
}
