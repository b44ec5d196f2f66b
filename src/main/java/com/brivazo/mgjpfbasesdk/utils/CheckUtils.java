package com.brivazo.mgjpfbasesdk.utils;

/**
 * The pay SDK's assertions, as {@link com.brivazo.mgjpfcommon.utils.CheckUtils} has them.
 */
public class CheckUtils extends com.brivazo.mgjpfcommon.utils.CheckUtils {
}
