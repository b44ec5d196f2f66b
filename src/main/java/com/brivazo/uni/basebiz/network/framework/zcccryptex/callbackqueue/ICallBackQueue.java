/*
 * Declares a single method that accepts a request whose result type is bounded by MGBaseData.
 */
package com.brivazo.uni.basebiz.network.framework.zcccryptex.callbackqueue;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.net.IRequest;

public interface ICallBackQueue {
    public <T extends MGBaseData> void pushCreptexCallbackRequest(IRequest<T> request);
}
