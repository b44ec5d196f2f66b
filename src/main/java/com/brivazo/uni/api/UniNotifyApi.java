/*
 * Holds the push service endpoints for saving a client and a registration id as public constants;
 * the constructor is private, so no outside code can create an instance.
 */
package com.brivazo.uni.api;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 消息推送相关的接口入口
 */
public class UniNotifyApi {

    public static final String SAVE_CLIENT_URL = "http://www.app.example/app/user/v1/push/saveclient";
    public static final String SAVE_REG_ID_URL = "http://www.app.example/app/user/v1/push/saveregid";

    private static UniNotifyApi sApi;

    private UniNotifyApi() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }
}
