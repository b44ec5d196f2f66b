package com.brivazo.uni.basebiz.mvp;

/**
 * One answer passed down an Rx stream: the status code (1001 for success), its message, and the
 * data, null on failure.
 */
public class RxDataProxy<T> {
    private final int status;
    private final String msg;
    private final T data;

    public RxDataProxy(int status, String msg, T data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
