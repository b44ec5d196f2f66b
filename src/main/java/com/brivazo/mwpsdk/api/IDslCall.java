/*
 * Sends a built DSL call either asynchronously to a callback or synchronously.
 */
package com.brivazo.mwpsdk.api;

public interface IDslCall extends ICall {

    void async(IRemoteCallback callback);

    IRemoteResponse sync();
}
