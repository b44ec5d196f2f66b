/*
 * Generic one-shot result callback: success with data, or failure with a code and message.
 */
package com.brivazo.uni.basebiz.image;

public interface SimpleCallBack<T> {
    void onSuccess(T data);

    void onFailed(int code, String body);
}
