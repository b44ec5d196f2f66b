package com.brivazo.mwpsdk.api;

/**
 * The parsed body of an answer.
 */
public interface IPayload<T> {
    T getData();
}
