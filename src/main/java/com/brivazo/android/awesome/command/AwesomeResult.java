package com.brivazo.android.awesome.command;

/**
 * Receives a command's results: any number of values, then completion or an error.
 */
public interface AwesomeResult<T> {

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
