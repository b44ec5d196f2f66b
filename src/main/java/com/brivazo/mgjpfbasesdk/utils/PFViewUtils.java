package com.brivazo.mgjpfbasesdk.utils;

/**
 * Showing and hiding views, as {@link com.brivazo.mgjpfcommon.utils.ViewUtils} does it.
 */
public class PFViewUtils extends com.brivazo.mgjpfcommon.utils.ViewUtils {
}
