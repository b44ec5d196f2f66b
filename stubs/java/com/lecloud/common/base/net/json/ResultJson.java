// Stand-in for the LeCloud SDK's network layer (served by no registry): a parsed answer's data.
package com.lecloud.common.base.net.json;

public class ResultJson<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
