/*
 * Abstract base that implements IRequestLabel and the raw IRequest type. It adds no methods of its
 * own, so concrete subclasses must supply everything both interfaces declare.
 */
package com.brivazo.uni.basebiz.network.framework.zcccryptex.callbackqueue.impl;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.net.IRequest;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.net.IRequestLabel;

public abstract class CryptexRequestBase implements IRequestLabel ,IRequest {

    public CryptexRequestBase() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> cls = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
    }
}
