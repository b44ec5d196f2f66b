package org.chromium.base;

/**
 * Delegate handed to MoguTrace.setupDelegate.
 */
public interface MoguTraceDelegate {
}
