package com.brivazo.mgjpaysdk.pay.third.wechat;

import com.google.gson.annotations.SerializedName;

/**
 * What the server signs for one WeChat payment; it goes into the WeChat PayReq as it is.
 */
public class WeChatToken {
    private String partnerid;
    private String prepayid;
    private String noncestr;
    public long timestamp;
    @SerializedName("package")
    private String packageValue;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
