/*
 * Unchecked exception with a fixed message about the cryptex pipe limit, so throwing it needs no
 * throws clause or catch.
 */
package com.brivazo.uni.basebiz.network.framework.zcccryptex.pipline.exception;

import com.brivazo.hotpatch.BreakPreverified;

public class OutOfLimtException extends RuntimeException {
    public OutOfLimtException(){
        super("out of limit on cryptex pipe");
        // Boolean.FALSE unboxes to false, so this block never runs.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}
