/*
 * Valve implementation with a no-argument constructor; its invoke receives the shared parameter
 * map and the CryptexContext, and the body leaves both untouched.
 */
package com.brivazo.uni.basebiz.network.impl;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.pipline.CryptexContext;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.pipline.Valve;

import java.util.Map;

/**
 * 基础的阀门
 */
public class UniNetBasicValve implements Valve{

    public UniNetBasicValve() {
        // The condition is always false, so the class reference below never executes.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void invoke(Map<String, Object> param, CryptexContext ctx) {

    }
}
