package com.brivazo.mwpsdk.api;

/**
 * Base class for a callback that only needs the final answer.
 */
public abstract class SimpleRemoteCallback implements CallbackList.IRemoteCompletedCallback {
}
