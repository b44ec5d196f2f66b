// Stand-in for the QQ Wallet pay SDK's request base (com.tencent.mobileqq.openpay, served by no
// registry).
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;
    public String callbackScheme;

    public abstract boolean checkParams();
}
