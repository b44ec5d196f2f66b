/*
 * A UniPluginResult whose error code is always "99", carrying only a message.
 */
package com.brivazo.uni.hdp.helper;

public class UniPluginCancelResult extends UniPluginResult
{

    public UniPluginCancelResult(String errorMsg)
    {
        super("99", errorMsg);
    }

}
