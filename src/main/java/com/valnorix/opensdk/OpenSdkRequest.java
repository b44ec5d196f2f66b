/*
 * Request holder that sendReq checks: type selects the event, and code and appid must be non-empty
 * or the caller gets an immediate failed reply.
 */
package com.valnorix.opensdk;

import com.brivazo.hotpatch.BreakPreverified;

public class OpenSdkRequest {
    /**
     * 请求类型，和【OpenSdkResponse】中的【event】字段一致
     */
    public int type;

    /**
     * 临时授权码
     */
    public String code;

    /**
     * 应用对应的Appid
     */
    public String appid;

    public OpenSdkRequest() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }
}
