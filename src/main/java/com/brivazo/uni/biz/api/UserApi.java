/*
 * Sets a user's push switch by posting the isOpen value to the pushswitch endpoint through UniApi.
 */
package com.brivazo.uni.biz.api;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class UserApi {
    private static final String API_URL_PUSH_SWITCH = UniConst.API_BASE
                                                            + "/app/user/v1/user/pushswitch";

    public UserApi() {
        // never runs; only keeps a reference to the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * isOpen is sent as the caller's string, with no check or default. The post uses the true
     * flag, returns UniApi's int and parses the reply as MGBaseData.
     */
    public static int setPushSwitch(String isOpen, IUniRequestCallback<MGBaseData> requestCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("isOpen", isOpen);
        return UniApi.getInstance().post(API_URL_PUSH_SWITCH, params, MGBaseData.class, true,
                requestCallback);
    }
}
