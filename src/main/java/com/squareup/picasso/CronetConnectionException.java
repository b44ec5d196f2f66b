/*
 * IOException that carries a network error number beside its message; netError() returns the
 * number and toString() prints both together.
 */
package com.squareup.picasso;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.IOException;

public class CronetConnectionException extends IOException {
    private final int netError;
    public CronetConnectionException(int netError,String msg) {
        super(msg);
        // Reference a class from the hotpatch module so this class is not pre-verified
        try {
            Class<BreakPreverified> preverifyClass = BreakPreverified.class;
        } catch (Throwable e) {}
        this.netError = netError;
    }

    public int netError() {
        return netError;
    }

    @Override
    public String toString() {
        return "Net Error No = " + netError+", Error Message = "+getMessage();
    }
}
