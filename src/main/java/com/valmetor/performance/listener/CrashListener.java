package com.valmetor.performance.listener;

/**
 * Told by PerformanceExec.onCrashAction that the app is crashing.
 */
public interface CrashListener {

    void crash();
}
