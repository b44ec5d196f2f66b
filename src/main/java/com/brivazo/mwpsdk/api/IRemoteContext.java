package com.brivazo.mwpsdk.api;

/**
 * What a callback sees of the call it answers.
 */
public interface IRemoteContext {

    IRemoteResponse getResponse();

    void setResponse(IRemoteResponse response);
}
