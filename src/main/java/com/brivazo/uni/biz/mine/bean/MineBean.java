package com.brivazo.uni.biz.mine.bean;

/**
 * One answer of the mine page's model passed down an Rx stream: whether it succeeded, its message
 * and the data.
 */
public class MineBean<T> {
    private boolean success;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
