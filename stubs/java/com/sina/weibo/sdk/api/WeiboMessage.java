// Stand-in for the Weibo SDK's single-object share message (com.sina.weibo.sdk, served by no
// registry).
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
