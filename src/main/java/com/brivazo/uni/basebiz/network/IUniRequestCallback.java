/*
 * Narrows IRequestCallback to MGBaseData results, adding a typed success callback alongside the
 * failure callback that carries a status code and message.
 */
package com.brivazo.uni.basebiz.network;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.net.IRequestCallback;

/**
 * 封装了网络请求处理结果的回调接口
 */
public interface IUniRequestCallback<T extends MGBaseData> extends IRequestCallback<T>{
    @Override
    void onFailure(int statusCode, String msg);

    void onSuccess(T data);
}
