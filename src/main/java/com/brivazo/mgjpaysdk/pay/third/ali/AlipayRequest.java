/*
 * Builds an Alipay payment request from a payment id or an existing PayRequest by copying its id,
 * modou and partner fields. It can also carry a requireDeclaration value that toMap adds to the
 * request map.
 */
package com.brivazo.mgjpaysdk.pay.third.ali;

import com.brivazo.mgjpaysdk.util.StringUtils;
import com.brivazo.pfservicemodule.paysdk.PayRequest;

import java.util.HashMap;

public class AlipayRequest extends PayRequest{
    private String requireDeclaration;
    public AlipayRequest(String payId) {
        this(new PayRequest(payId));
    }

    public AlipayRequest(String payId, String payDeclaration){
        this(new PayRequest(payId));
        requireDeclaration = payDeclaration;
    }

    public AlipayRequest(PayRequest baseParam){
        super(baseParam.payId, baseParam.modou, baseParam.partnerId);
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = super.toMap();
        // An empty or absent declaration leaves the key out of the map instead of writing an empty
        // value.
        if(!StringUtils.isEmpty(requireDeclaration)){
            map.put( "requireDeclaration", requireDeclaration);
        }
        return  map;
    }
}
