// Stand-in for the QQ Wallet pay SDK's answer base (com.tencent.mobileqq.openpay, served by no
// registry).
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;
}
