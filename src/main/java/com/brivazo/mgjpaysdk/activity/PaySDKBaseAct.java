/*
 * Abstract activity base for pay SDK screens that adds nothing to FundBaseAct beyond a constructor
 * whose Boolean.FALSE block never runs.
 */
package com.brivazo.mgjpaysdk.activity;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;

public abstract class PaySDKBaseAct extends FundBaseAct {

    public PaySDKBaseAct() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}
