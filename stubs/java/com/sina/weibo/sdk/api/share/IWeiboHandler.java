// Stand-in for the Weibo SDK's answer callbacks (com.sina.weibo.sdk, served by no registry).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
