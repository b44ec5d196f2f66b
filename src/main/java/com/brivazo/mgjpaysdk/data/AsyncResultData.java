/*
 * Holds delay settings for async result queries; maxQueryDelay starts at 5 and queryDelay at 0
 * until set.
 */
package com.brivazo.mgjpaysdk.data;

import com.brivazo.hotpatch.BreakPreverified;

public class AsyncResultData {
    public int queryDelay;// 接口延迟的时间
    public int maxQueryDelay = 5;

    public AsyncResultData() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }
}
