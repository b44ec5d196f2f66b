/*
 * A runtime exception that keeps a response code and a message; the exception text shows an empty
 * string for a null msg, while getMsg returns msg as given.
 */
package com.brivazo.mgjpaysdk.api;

/**
 * 网络请求失败
 */
public class PFRequestFailedException extends RuntimeException {
    private final int code;
    private final String msg;

    public PFRequestFailedException(int code, String msg) {
        super("response code: " + code + ", msg: " + (msg == null ? "" : msg));
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
