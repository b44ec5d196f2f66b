// Stand-in for the QQ Wallet pay SDK's pay answer (com.tencent.mobileqq.openpay, served by no
// registry).
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public boolean isSuccess() {
        return retCode == 0;
    }
}
