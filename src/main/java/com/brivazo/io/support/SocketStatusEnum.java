/*
 * Connection states of a socket, with valueOfJni turning an integer code into a constant and
 * treating unknown codes as NET_STATE_UNDEFINED.
 */
package com.brivazo.io.support;

import com.brivazo.hotpatch.BreakPreverified;

public enum SocketStatusEnum {  
    NET_STATE_CONNECTED,
    NET_STATE_CLOSED,
    NET_STATE_CONNECTING,
    NET_STATE_INVALID_HANDLE,
    NET_STATE_UNDEFINED;

    SocketStatusEnum() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Codes 0 to 3 match the ordinals, so 2 gives NET_STATE_CONNECTING. Negative numbers, and
     * anything from 4 up, give NET_STATE_UNDEFINED.
     */
    public static SocketStatusEnum valueOfJni(int value) {
        SocketStatusEnum socketStatus;
        switch (value) {
            case 0:
                socketStatus = NET_STATE_CONNECTED;
                break;
            case 1:
                socketStatus = NET_STATE_CLOSED;
                break;
            case 2:
                socketStatus = NET_STATE_CONNECTING;
                break;
            case 3:
                socketStatus = NET_STATE_INVALID_HANDLE;
                break;
            default:
                socketStatus = NET_STATE_UNDEFINED;
                break;
        }
        return socketStatus;
    }
}
