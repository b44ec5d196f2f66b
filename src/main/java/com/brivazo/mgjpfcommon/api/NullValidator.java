/*
 * Reports a null target by returning a RuntimeException carrying the constructor message or a
 * default text, and returns null for any non-null value.
 */
package com.brivazo.mgjpfcommon.api;

public class NullValidator implements Validator<Object> {

    private final String msg;

    public NullValidator(String msg) {
        this.msg = msg;
    }

    @Override
    public Exception validate(Object o) {
        if (o != null) return null;
        return msg != null ?new RuntimeException(msg) : new RuntimeException("Target cannot be null!");
    }

    public static String nullMessage(String target) {
        return target == null ? "WTF is that???" : target + " cannot be null!";
    }

}
