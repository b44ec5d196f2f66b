package com.brivazo.mgjpaysdk.api;

import android.content.Context;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.mgjpaysdk.data.model.UpIndexData;
import com.brivazo.mgjpaysdk.util.PaySDKSysParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The older REST cashier call of union pay: the union pay index of an order (what to pay, the
 * rules and the cards bound for union pay).
 */
public class ApiUp {
    private static ApiUp sInstance;

    private ApiUp() {
    }

    public static synchronized ApiUp getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new ApiUp();
        }
        return sInstance;
    }

    public void getUpIndex(String payId, int modou, UICallback<UpIndexData> callback) {
        Map<String, String> params = new HashMap<>(PaySDKSysParamUtil.ins().getParams());
        params.put("payId", payId);
        params.put("modouUse", String.valueOf(modou));
        BaseApi.getInstance().post(PaymentService.genCashierReq("upIndex"), params, UpIndexData.class, callback);
    }
}
