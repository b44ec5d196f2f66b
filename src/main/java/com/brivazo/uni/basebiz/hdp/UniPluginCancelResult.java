/*
 * Plugin result preset with error code "99" and the caller's message.
 */
package com.brivazo.uni.basebiz.hdp;

public class UniPluginCancelResult extends UniPluginResult {
    public UniPluginCancelResult(String errorMsg) {
        super("99", errorMsg);
    }
}
