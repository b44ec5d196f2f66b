/*
 * Unchecked exception that logs its message, each stack frame and then a separator line when it is
 * constructed.
 */
package com.brivazo.improtocol.exception;

import com.brivazo.imutils.Logger;

public class PacketParseException extends RuntimeException{
    private final static String TAG = "PacketParseException";

    public PacketParseException(String message) {
        super(message);
        Logger.e(TAG, message);
        // The trace is filled in by the superclass constructor, so it shows where this exception
        // was created.
        StackTraceElement[] trace = getStackTrace();
        for(StackTraceElement traceElement : trace) {
            Logger.e(TAG, traceElement.toString());
        }

        Logger.e(TAG, "*********************************************************************");
    }
}
