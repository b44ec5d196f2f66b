package org.chromium.base;

/**
 * Receives the trace events that MoguTrace.event passes on.
 */
public interface MoguEventTraceDelegate {
    void event(String category, String name, String args);
}
