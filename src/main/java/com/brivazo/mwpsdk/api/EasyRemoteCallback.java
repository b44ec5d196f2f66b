package com.brivazo.mwpsdk.api;

/**
 * Takes the completed, cached and cancelled events of a call.
 */
public interface EasyRemoteCallback<T> extends CallbackList.IRemoteCompletedCallback<T>,
        CallbackList.IRemoteCachedCallback<T>, CallbackList.IRemoteCanceledCallback {
}
