package com.brivazo.mgjpfbasesdk.utils;

/**
 * Server colour strings, as {@link com.brivazo.mgjpfcommon.utils.ColorUtils} reads them.
 */
public class ColorUtils extends com.brivazo.mgjpfcommon.utils.ColorUtils {
}
