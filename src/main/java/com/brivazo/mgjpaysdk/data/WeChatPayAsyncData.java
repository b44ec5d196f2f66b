package com.brivazo.mgjpaysdk.data;

import com.brivazo.mgjpaysdk.pay.third.wechat.WeChatToken;

/**
 * The answer of mwp.pay_cashier.wechatPay when asked asynchronously.
 */
public class WeChatPayAsyncData {
    public WeChatToken weChatToken;
}
