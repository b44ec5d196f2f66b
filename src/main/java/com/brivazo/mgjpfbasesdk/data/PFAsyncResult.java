package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * Answer of a request whose result is polled for: the delays of the polling (seconds) and the
 * card data of a shortcut pay.
 */
@KeepClassMembers
public class PFAsyncResult {
    public int queryDelay;
    public int maxQueryDelay;
    public int cardType;
    public String bankName;
    public String bankId;
    public String outPayId;
    public String bindId;
    public String bindKey;
    public int bindWay;
    public String notice;
    private java.util.Map<String, String> queryParameter;

    public java.util.Map<String, String> getQueryParameter() {
        return queryParameter;
    }

    public boolean isUsingNewBindWay() {
        return bindWay == 1;
    }
}
