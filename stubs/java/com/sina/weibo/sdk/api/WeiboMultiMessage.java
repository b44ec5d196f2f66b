// Stand-in for the Weibo SDK's text-and-image share message (com.sina.weibo.sdk, served by no
// registry).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
