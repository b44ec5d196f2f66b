/*
 * Implemented by the host, which supplies the user id and cookie syncing.
 */
package com.brivazo.mgjpfbasesdk.user;

/**
 * 支付SDK需要的宿主用户信息
 */
public interface IPFUserInfo {
    String getUid();

    void syncWebCookie();
}
