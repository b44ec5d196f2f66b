/*
 * Unchecked exception that logs its message, each stack frame and a separator line when it is
 * constructed.
 */
package com.brivazo.improtocol.exception;

import com.brivazo.imutils.Logger;

public class PacketUnSupportTypeException extends RuntimeException{
    /**
     * With this tag, its log lines appear under the same tag as PacketParseException.
     */
    private final static String TAG = "PacketParseException";

    public PacketUnSupportTypeException(String message) {
        super(message);
        Logger.e(TAG, message);
        StackTraceElement[] trace = getStackTrace();
        for(StackTraceElement traceElement : trace) {
            Logger.e(TAG, traceElement.toString());
        }

        Logger.e(TAG, "************************************************");
    }
}
