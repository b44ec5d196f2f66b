package com.brivazo.mwpsdk.api;

/**
 * Where an asynchronous call's callback runs: on the main thread (the default), or on the thread
 * that finished the call.
 */
public enum Scheduler {
    MAIN,
    BACKGROUND
}
