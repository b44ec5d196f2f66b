/*
 * Wraps a payment id or an existing PayRequest as a WeChat payment request, copying its id, modou
 * and partner fields and adding nothing else.
 */
package com.brivazo.mgjpaysdk.pay.third.wechat;

import com.brivazo.pfservicemodule.paysdk.PayRequest;

public class WechatPayRequest extends PayRequest{

    public WechatPayRequest(String payId){
        this(new PayRequest(payId));
    }

    public WechatPayRequest(PayRequest payRequest){
        super(payRequest.payId, payRequest.modou, payRequest.partnerId);
    }
}
