package com.bellano.model;

/**
 * Base of every API answer: the server's status block ({"status":{"code":1001,"msg":"..."}}).
 * Subclasses add their own result field. A data built here for a failure gets its code set on
 * the status it starts with.
 */
public class MGBaseData {

    public Status status = new Status();

    public MGBaseData() {
    }

    public static class Status {
        public int code;
        public String msg;

        public Status() {
        }
    }
}
