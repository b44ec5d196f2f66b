package org.chromium.base;

/**
 * Receives the traffic sizes that MoguTrace.addSize passes on.
 */
public interface MoguNetTraceDelegate {
    void addSize(int type, int size);
}
