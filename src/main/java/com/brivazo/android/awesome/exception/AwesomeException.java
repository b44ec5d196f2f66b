/*
 * Checked exception type that only forwards its message and cause to Exception's four
 * constructors.
 */
package com.brivazo.android.awesome.exception;

public class AwesomeException extends Exception {
    public AwesomeException() {
    }

    public AwesomeException(String detailMessage) {
        super(detailMessage);
    }

    public AwesomeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AwesomeException(Throwable throwable) {
        super(throwable);
    }
}
