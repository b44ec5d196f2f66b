package com.brivazo.downloader.api;

/**
 * Why a download failed: 1 download failed, 2 md5 check failed, 3 other (see ErrorFactory).
 */
public class ErrorType {

    public final int code;
    public final String msg;

    public ErrorType(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + ":" + msg;
    }
}
