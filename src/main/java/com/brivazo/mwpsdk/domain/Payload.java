/*
 * Plain bean of the answer body. Every field starts null, and data carries the parsed value of
 * type T. MWPResponse.setPayload relies on api and v being null when the body left them out, and
 * then fills them in from the request.
 */
package com.brivazo.mwpsdk.domain;

import com.brivazo.mwpsdk.api.IPayload;

/**
 * The gateway's answer body: {"api": ..., "v": ..., "ret": ..., "msg": ..., "data": ...}.
 */
public class Payload<T> implements IPayload<T> {
    private String api;
    private String v;
    private String ret;
    private String msg;
    private T data;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
