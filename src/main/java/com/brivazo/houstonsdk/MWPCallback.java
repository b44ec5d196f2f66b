package com.brivazo.houstonsdk;

/**
 * Result of a gateway call.
 */
interface MWPCallback<T> {

    void onSuccess(T response);

    void onFailure(int code, String msg);
}
