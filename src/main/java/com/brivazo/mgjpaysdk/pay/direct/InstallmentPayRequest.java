/*
 * Extends a pay request with an optional installment id. The id joins the request's parameter map
 * only when it is non-empty.
 */
package com.brivazo.mgjpaysdk.pay.direct;

import com.brivazo.mgjpfcommon.utils.StringUtils;
import com.brivazo.pfservicemodule.paysdk.PayRequest;

import java.util.HashMap;

/**
 * A request paid in installments: the chosen installment goes with it when one is set.
 */
public class InstallmentPayRequest extends PayRequest {

    /**
     * The field starts as "", so toMap leaves the key out until setInstallmentId gives an id.
     */
    private String installmentId = "";

    public InstallmentPayRequest(PayRequest param) {
        super(param);
    }

    public void setInstallmentId(String installmentId) {
        this.installmentId = installmentId;
    }

    public String getInstallmentId() {
        return installmentId;
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> params = super.toMap();
        // For example, an id of "3" adds installmentId=3 to the parent's map, while "" leaves the
        // map as the parent built it.
        if (!StringUtils.isEmpty(installmentId)) {
            params.put("installmentId", installmentId);
        }
        return params;
    }
}
