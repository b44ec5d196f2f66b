/*
 * Immutable pay request made of a payId, a modou count and a partnerId, which toMap turns into
 * request parameters. The shorter constructors chain down with modou 0 and an empty partnerId, and
 * the copy constructor copies all three fields.
 */
package com.brivazo.pfservicemodule.paysdk;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class PayRequest implements Serializable {

    public final String payId; // 支付请求
    public final int modou; // 使用的蘑菇钱数量
    public final String partnerId;

    public PayRequest(String pid) {
        this(pid, 0);
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    public PayRequest(String pid, int modou) {
        this(pid, modou, "");
    }

    public PayRequest(String pid, int modou, String partnerId) {
        payId = pid;
        this.modou = modou;
        this.partnerId = partnerId;
    }

    public PayRequest(PayRequest another) {
        this.payId = another.payId;
        this.modou = another.modou;
        this.partnerId = another.partnerId;
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("payId", payId);
        // modou is always sent as its decimal string, while partnerId is added only when
        // StringUtils.isEmpty says it is not empty; for example, new PayRequest("p1") yields
        // {payId=p1, modouUse=0}.
        map.put("modouUse", String.valueOf(modou));
        if (!StringUtils.isEmpty(partnerId)) {
            map.put("partnerId", partnerId);
        }

        return map;
    }
}
