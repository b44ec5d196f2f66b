package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * A polled answer: {@code status} tells whether the work is done.
 */
@KeepClassMembers
public class PFAsyncQueryResult {
    public int status;
}
