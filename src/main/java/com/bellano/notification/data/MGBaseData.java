package com.bellano.notification.data;

import java.io.Serializable;

/**
 * Common part of a push payload: the status, whose code 1001 marks a valid payload.
 */
public class MGBaseData implements Serializable {

    public Status status;

    public static class Status implements Serializable {
        public int code;
        public String msg;

        @Override
        public String toString() {
            return "Status{code=" + code + ", msg='" + msg + "'}";
        }
    }

    @Override
    public String toString() {
        return "MGBaseData{status=" + status + "}";
    }
}
