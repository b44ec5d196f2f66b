// Stand-in for the Alipay SDK's pay call (com.alipay.sdk, served by no registry). Nothing can pay
// here: every order comes back unpaid, as the user's cancel (result status 6001), in the SDK's
// "resultStatus={..};memo={..};result={..}" form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }
}
