package com.bellano.model;

/**
 * Base of every API answer: the server's status block ({"status":{"code":1001,"msg":"..."}}).
 * Subclasses add their own result field.
 */
public class MGBaseData {

    public Status status;

    public MGBaseData() {
    }

    public static class Status {
        public int code;
        public String msg;

        public Status() {
        }
    }
}
