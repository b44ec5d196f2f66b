/*
 * Wraps an existing pay request with a bound-card id and bank number, copying only its payId,
 * modou and partnerId through the parent constructor.
 */
package com.brivazo.mgjpaysdk.pay.shortcut;

import com.brivazo.mgjpfcommon.utils.StringUtils;
import com.brivazo.pfservicemodule.paysdk.PayRequest;

import java.util.HashMap;

public class CardPayRequest extends PayRequest {
    private final String bindId;
    private final String bankNum;

    public CardPayRequest(PayRequest request, String bindId, String bankNum) {
        super(request.payId, request.modou, request.partnerId);
        this.bindId = bindId;
        this.bankNum = bankNum;
    }

    @Override
    public HashMap<String, String> toMap() {
        // Starts from the parent's map and adds each card field only when non-empty, so a null or
        // "" bindId or bankNum is left out of the map rather than sent blank.
        HashMap<String, String> map = super.toMap();
        if (!StringUtils.isEmpty(bindId)) {
            map.put("bindId", bindId);
        }
        if (!StringUtils.isEmpty(bankNum)) {
            map.put("bankNum", bankNum);
        }

        return map;
    }
}
