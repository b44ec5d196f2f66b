package com.brivazo.mgjpfcommon.utils;

/**
 * The progress handling a pay page gets from its context implementation.
 */
public interface PFContext extends Progressable {
}
