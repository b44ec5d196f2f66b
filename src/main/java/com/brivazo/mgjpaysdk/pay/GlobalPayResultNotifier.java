package com.brivazo.mgjpaysdk.pay;

import android.content.Intent;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.mgjpaysdk.data.keeper.GlobalPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;

/**
 * Ends a payment: a success or a failure is posted on the bus (the pay screens close on it), then
 * the result goes to the listener the payment was started with.
 */
public class GlobalPayResultNotifier {

    public static void notifyResult(PayRequest payRequest, PaymentResult result) {
        if (result.resultStatus == ResultStatus.SUCCESS) {
            postEvent("paysdk_action_success");
        } else if (result.resultStatus == ResultStatus.FAIL) {
            postEvent("paysdk_action_fail");
        }
        GlobalPayListener.invokeOnPayListener(payRequest, result);
    }

    private static void postEvent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        MGEvent.getBus().post(intent);
    }
}
