package com.brivazo.hotpatch;

/**
 * Marker class of the hot-patch tool: classes name {@code BreakPreverified.class} so that
 * they are not pre-verified together with their neighbours and can be patched one by one.
 */
public class BreakPreverified {
}
