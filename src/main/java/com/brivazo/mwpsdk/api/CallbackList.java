package com.brivazo.mwpsdk.api;

/**
 * The events a remote call reports. A callback takes the events of the interfaces it implements.
 */
public class CallbackList {

    /**
     * The final answer of a call, success or failure; T is the type the data is parsed into.
     */
    public interface IRemoteCompletedCallback<T> extends IRemoteCallback {
        void onCompleted(IRemoteContext context, IRemoteResponse<T> response);
    }

    /**
     * A cached answer given before (or instead of) the network one.
     */
    public interface IRemoteCachedCallback<T> extends IRemoteCallback {
        void onCached(IRemoteContext context, IRemoteResponse<T> response);
    }

    public interface IRemoteCanceledCallback extends IRemoteCallback {
        void onCanceled(IRemoteContext context);
    }
}
