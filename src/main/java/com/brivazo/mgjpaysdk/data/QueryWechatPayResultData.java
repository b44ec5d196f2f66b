package com.brivazo.mgjpaysdk.data;

import com.brivazo.mgjpaysdk.pay.third.wechat.WeChatToken;

/**
 * The answer of mwp.pay_cashier.wechatPay: the token to hand to WeChat.
 */
public class QueryWechatPayResultData {
    private WeChatToken weChatToken;

    public WeChatToken getToken() {
        return weChatToken;
    }
}
