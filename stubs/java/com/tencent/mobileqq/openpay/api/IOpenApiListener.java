// Stand-in for the QQ Wallet pay SDK's answer callback (com.tencent.mobileqq.openpay, served by
// no registry).
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
