package com.brivazo.mwpsdk;

import com.brivazo.mwpsdk.api.IDslCall;
import com.brivazo.mwpsdk.api.IRemoteCallback;
import com.brivazo.mwpsdk.api.IRemoteResponse;

/**
 * A call made from a DslBuild; it runs as a Call over the builder's settings.
 */
final class DslCall implements IDslCall {
    private final Call call;

    DslCall(DslBuild dslBuild) {
        this.call = new Call(dslBuild.delegate);
    }

    @Override
    public void async(IRemoteCallback callback) {
        call.async(callback);
    }

    @Override
    public IRemoteResponse sync() {
        return call.sync();
    }

    @Override
    public void cancel() {
        call.cancel();
    }
}
