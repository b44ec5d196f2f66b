/*
 * Lists seven trade business types; ordinals follow declaration order, so inserting a constant
 * shifts every later ordinal.
 */
package com.brivazo.pfservicemodule.paysdk;

import com.brivazo.hotpatch.BreakPreverified;

public enum TradeBizType {
    Bill, Order, Fund, Other, FROM_H5_MAIBEI_REFUND, LIVE_RED_PACKET, FROM_NATIVE_MAIBEI_REFUND;

    TradeBizType() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }
}
