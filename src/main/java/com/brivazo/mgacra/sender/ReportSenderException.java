package com.brivazo.mgacra.sender;

/**
 * A report could not be delivered.
 */
public class ReportSenderException extends Exception {

    public ReportSenderException(String message) {
        super(message);
    }

    public ReportSenderException(String message, Throwable cause) {
        super(message, cause);
    }
}
