package com.brivazo.uni.basebiz.network.framework.zcccryptex.net;

/**
 * 请求回调，请求上下文会调用这些来做实际的回调
 * @param <T>
 */
public interface IRequestCallback<T> {
    /**
     * 请求失败
     */
    public void onFailure(int statusCode, String content);

    /**
     * 获得最终结果
     */
    public void onSuccess(T content);
}
