/*
 * Extends the installment request with two optional values, an SMS verification code and a scene
 * type. toMap adds each to the inherited parameter map only when it is non-empty.
 */
package com.brivazo.mgjpaysdk.pay.direct.maibei;

import com.brivazo.mgjpaysdk.pay.direct.InstallmentPayRequest;
import com.brivazo.mgjpfcommon.utils.StringUtils;
import com.brivazo.pfservicemodule.paysdk.PayRequest;

import java.util.HashMap;

public class MaibeiPayRequest extends InstallmentPayRequest {

    /**
     * Starts empty, so toMap leaves out "smsVerifyCode" until setVerifyCode stores a non-empty
     * code.
     */
    private String verifyCode = "";
    private String sceneType;

    public MaibeiPayRequest(PayRequest param) {
        // Passes an empty scene type, so toMap omits "scenetype" for requests built this way.
        this(param, "");
    }

    public MaibeiPayRequest(PayRequest param, String scenetype) {
        super(param);
        sceneType = scenetype;
    }

    public void setVerifyCode(String code) {
        verifyCode = code;
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> params = super.toMap();

        // A null or empty code adds no key, and any value already in the super map stays as it is.
        if(!StringUtils.isEmpty(verifyCode)){
            params.put("smsVerifyCode", verifyCode);
        }

        if(!StringUtils.isEmpty(sceneType)){
            params.put("scenetype", sceneType);
        }
        return params;
    }
}
