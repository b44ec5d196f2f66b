package com.brivazo.mwpsdk.network;

/**
 * The outer context of a network pipeline run: the request and where its answer goes.
 */
public class NetContext {
    private NetRequest netRequest;
    private NetCallback netCallback;

    public NetRequest getNetRequest() {
        return netRequest;
    }

    public void setNetRequest(NetRequest netRequest) {
        this.netRequest = netRequest;
    }

    public NetCallback getNetCallback() {
        return netCallback;
    }

    public void setNetCallback(NetCallback netCallback) {
        this.netCallback = netCallback;
    }
}
