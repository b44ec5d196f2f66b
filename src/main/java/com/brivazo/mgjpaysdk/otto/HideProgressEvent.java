/*
 * Carries no data; only its type tells it apart as an event.
 */
package com.brivazo.mgjpaysdk.otto;

import com.brivazo.hotpatch.BreakPreverified;

public class HideProgressEvent {
    public HideProgressEvent() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }
}
