package com.brivazo.base.api.extendable;

import com.bellano.model.MGBaseData;

/**
 * The answer of an ExtendableRequest: the raw answer and its result as the callback's type, or
 * the failure code and message.
 */
public abstract class ExtendableCallback<T> {

    public abstract void onSuccess(MGBaseData rawData, T data);

    public abstract void onFailure(int code, String msg);
}
