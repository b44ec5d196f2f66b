/*
 * Unchecked exception that logs its message and each stack frame when it is constructed, with no
 * closing separator line.
 */
package com.brivazo.improtocol.exception;

import com.brivazo.imutils.Logger;

public class PacketProtocolException extends RuntimeException{
    private final static String TAG = "PacketProtocolException";

    public PacketProtocolException(String message) {
        super(message);

        Logger.e(TAG, message);
        StackTraceElement[] trace = getStackTrace();
        for(StackTraceElement traceElement : trace) {
            Logger.e(TAG, traceElement.toString());
        }
    }
}
