package com.brivazo.mwpsdk.api;

/**
 * A call that has been sent; cancel stops it and its callback.
 */
public interface ICall {
    void cancel();
}
