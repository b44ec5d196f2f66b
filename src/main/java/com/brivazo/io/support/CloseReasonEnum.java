/*
 * Reasons a socket connection closed. valueOfJni converts an integer code into one of these
 * constants, and any unknown code becomes SOCKET_ERROR_UNDEFINED.
 */
package com.brivazo.io.support;

import com.brivazo.hotpatch.BreakPreverified;

public enum CloseReasonEnum {  
    SOCKET_ERROR_CONN_TIMEOUT,
    SOCKET_ERROR_TIMEOUT,
    SOCKET_ERROR_CONN_FAIL,
    SOCKET_ERROR_PARSE_PDU,
    SOCKET_ERROR_REMOTE_CLOSE,
    SOCKET_ERROR_CLOSE, 
    SOCKET_ERROR_UNDEFINED,
    SOCKET_ERROR_JAVA_EXCEPTION;

    CloseReasonEnum() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The codes start at 1, so they are one above the ordinals: valueOfJni(3) returns
     * SOCKET_ERROR_CONN_FAIL, which has ordinal 2. Zero, negative numbers and anything above 6
     * return SOCKET_ERROR_UNDEFINED. SOCKET_ERROR_JAVA_EXCEPTION has no code here.
     */
    public static CloseReasonEnum valueOfJni(int value) {
        CloseReasonEnum closeReason;
        switch (value) {
            case 1:
                closeReason = SOCKET_ERROR_CONN_TIMEOUT;
                break;
            case 2:
                closeReason = SOCKET_ERROR_TIMEOUT;
                break;
            case 3:
                closeReason = SOCKET_ERROR_CONN_FAIL;
                break;
            case 4:
                closeReason = SOCKET_ERROR_PARSE_PDU;
                break;
            case 5:
                closeReason = SOCKET_ERROR_REMOTE_CLOSE;
                break;
            case 6:
                closeReason = SOCKET_ERROR_CLOSE;
                break;
            default:
                closeReason = SOCKET_ERROR_UNDEFINED;
                break;
        }
        return closeReason;
    }
}
