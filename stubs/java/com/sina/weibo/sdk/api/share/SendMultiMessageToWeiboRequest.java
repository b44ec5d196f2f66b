// Stand-in for the Weibo SDK's text-and-image share request (com.sina.weibo.sdk, served by no
// registry).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
