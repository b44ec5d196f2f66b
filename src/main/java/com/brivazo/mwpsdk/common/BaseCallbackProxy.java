/*
 * Wraps a caller's callback together with its Scheduler. Each event method checks with instanceof
 * which CallbackList interfaces the callback implements, and it drops the events the callback does
 * not take. Delivery goes through dispatch, which posts to the main queue only for an asynchronous
 * MWPContext whose scheduler is MAIN. The parsed data type is also held here for whoever parses
 * the answer.
 */
package com.brivazo.mwpsdk.common;

import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.Platform;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteCallback;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.Scheduler;

import java.lang.reflect.Type;

/**
 * Hands the events of a call to the caller's callback, as far as it takes them. Asynchronous calls
 * answer on the callback's scheduler; synchronous ones on the thread that finished the call.
 */
public class BaseCallbackProxy<T extends IRemoteCallback> {

    private final T remoteCallback;
    private final Scheduler scheduler;
    /**
     * volatile, so a type set on one thread is seen by the thread that later parses or delivers
     * the answer.
     */
    private volatile Type genericActualType;

    public BaseCallbackProxy(T remoteCallback, Scheduler scheduler) {
        this.remoteCallback = remoteCallback;
        this.scheduler = scheduler;
    }

    public T getRemoteCallback() {
        return remoteCallback;
    }

    public Type getGenericActualType() {
        return genericActualType;
    }

    public void setGenericActualType(Type genericActualType) {
        this.genericActualType = genericActualType;
    }

    /**
     * True when the callback takes cached answers.
     */
    public boolean isCanBeCached() {
        return remoteCallback instanceof CallbackList.IRemoteCachedCallback;
    }

    @SuppressWarnings("unchecked")
    public void onCompleted(final IRemoteContext context, final IRemoteResponse response) {
        // A callback without this interface gets nothing here; a pure IRemoteCachedCallback never
        // sees the final answer, and a null callback never receives any event.
        if (remoteCallback instanceof CallbackList.IRemoteCompletedCallback) {
            dispatch(context, new Runnable() {
                @Override
                public void run() {
                    ((CallbackList.IRemoteCompletedCallback) remoteCallback).onCompleted(context, response);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public void onCached(final IRemoteContext context, final IRemoteResponse response) {
        if (remoteCallback instanceof CallbackList.IRemoteCachedCallback) {
            dispatch(context, new Runnable() {
                @Override
                public void run() {
                    ((CallbackList.IRemoteCachedCallback) remoteCallback).onCached(context, response);
                }
            });
        }
    }

    public void onCanceled(final IRemoteContext context) {
        if (remoteCallback instanceof CallbackList.IRemoteCanceledCallback) {
            dispatch(context, new Runnable() {
                @Override
                public void run() {
                    ((CallbackList.IRemoteCanceledCallback) remoteCallback).onCanceled(context);
                }
            });
        }
    }

    private void dispatch(IRemoteContext context, Runnable runnable) {
        // A context that is not an MWPContext counts as synchronous, so its callback runs inline.
        boolean async = context instanceof MWPContext && ((MWPContext) context).isAsyncCall();
        if (async && scheduler == Scheduler.MAIN) {
            // Posting makes the callback run later, after dispatch returns; BACKGROUND and
            // synchronous calls run on the current thread before dispatch returns.
            Platform.instance().getDispatch().asyncMainQueue(runnable);
        } else {
            runnable.run();
        }
    }
}
