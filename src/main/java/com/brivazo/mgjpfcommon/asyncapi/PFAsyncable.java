package com.brivazo.mgjpfcommon.asyncapi;

/**
 * A polled reply that tells whether the polling can stop.
 */
public interface PFAsyncable {
    boolean isAsyncQueryDone();
}
