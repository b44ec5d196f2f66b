package com.brivazo.uni.basebiz.network.framework.zcccryptex.callbackqueue.impl;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.callbackqueue.ICallBackQueue;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.net.IRequest;

/**
 * The simple queue: each pushed request is processed at once, with no encryption step before it.
 * Subclasses send the request and report the outcome for its label.
 */
public abstract class SimpleCallbackQueueBase implements ICallBackQueue {

    public SimpleCallbackQueueBase() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> cls = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public <T extends MGBaseData> void pushCreptexCallbackRequest(IRequest<T> request) {
        processRequest(request);
    }

    protected abstract <T extends MGBaseData> void processRequest(IRequest<T> request);

    /**
     * Called when the request with this label has succeeded; nothing else waits on a label in the
     * simple queue.
     */
    protected void onLabelCallbackFinishedSuccess(String label, MGBaseData result) {
    }

    /**
     * Called when the request with this label has failed.
     */
    protected void onLabelCallbackFinishedFailed(String label, int statusCode, String msg) {
    }
}
