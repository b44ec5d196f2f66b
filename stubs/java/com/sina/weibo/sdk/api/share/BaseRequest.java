// Stand-in for the Weibo SDK's share request base (com.sina.weibo.sdk, served by no registry).
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
