/*
 * Carries a failure code and message; getMessage appends the code, so 500 with "busy" reads
 * "busy(500)", and a null message falls back to default text while getMsg still returns null.
 */
package com.brivazo.mgjpfcommon.api;

public class PFRequestFailedException extends RuntimeException {

    private final int code;
    private final String msg;

    public PFRequestFailedException(int code, String msg) {
        super(msg == null ? "未知错误囧..." : msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String getMessage() {
        return super.getMessage() + "(" + code + ")";
    }
}
