/*
 * Unchecked exception for failures while setting up a connection; each constructor passes its
 * message and cause straight to RuntimeException.
 */
package com.brivazo.imbase.conn.exception;

/**
 * 连接建立异常
 */
public class ConnInitException extends RuntimeException {

    public ConnInitException() {
    }

    public ConnInitException(String detailMessage) {
        super(detailMessage);
    }

    public ConnInitException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ConnInitException(Throwable throwable) {
        super(throwable);
    }

}
