package com.brivazo.mgjpfbasesdk.utils;

/**
 * The pay SDK's logging, as {@link com.brivazo.mgjpfcommon.utils.LogUtils} has it.
 */
public class LogUtils extends com.brivazo.mgjpfcommon.utils.LogUtils {
}
