/*
 * Declares a label-keyed store of request callbacks. It can add a callback under a label, list all
 * labels, and run callbacks for a label, optionally with an outcome.
 */
package com.brivazo.uni.basebiz.network.framework.zcccryptex.callbackqueue;

import com.brivazo.uni.basebiz.network.framework.zcccryptex.net.IRequestCallback;

import java.util.Set;

public interface ICallbackPool {
    public boolean pushCallback(String label, IRequestCallback callback);
    public Set<String> getAllLabels();
    public int excCallback(String label);
    boolean excCallback(String label, boolean success, Object result, int errorCode);
}
