// Stand-in for the Weibo SDK's share answer (com.sina.weibo.sdk, served by no registry); errCode
// holds one of WBConstants.ErrorCode.
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
