/*
 * This pay request adds nothing to InstallmentPayRequest, so it carries the same optional
 * installment id into toMap.
 */
package com.brivazo.mgjpaysdk.pay.direct.baifumei;

import com.brivazo.mgjpaysdk.pay.direct.InstallmentPayRequest;
import com.brivazo.pfservicemodule.paysdk.PayRequest;

public class BaifumeiPayRequest extends InstallmentPayRequest {

    public BaifumeiPayRequest(PayRequest param) {
        super(param);
    }
}
