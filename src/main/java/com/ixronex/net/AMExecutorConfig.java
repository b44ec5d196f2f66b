package com.ixronex.net;

/**
 * Settings an executor is built with.
 */
public class AMExecutorConfig {
    public String userAgent = null;
    public boolean legacyMode = true;
    /** Socket timeout of one try, in milliseconds. */
    public int timeout = 10000;
}
