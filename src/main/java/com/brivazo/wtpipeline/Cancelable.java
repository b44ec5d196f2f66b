package com.brivazo.wtpipeline;

/**
 * Work a valve has started outside the pipeline; cancelling the invocation cancels it.
 */
public interface Cancelable {

    void cancel();
}
