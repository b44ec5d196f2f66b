/*
 * Holds one process-wide payment listener and hands a payment result to it once. Callers register
 * a listener with setOnPayListener before paying. invokeOnPayListener gives the result to that
 * listener and then drops it. When no listener is held, it shows a toast chosen from the result
 * status instead.
 */
package com.brivazo.mgjpaysdk.data.keeper;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;

public class GlobalPayListener {

    private static OnPayListener sPayListener;

    public GlobalPayListener() {
        // Boolean.FALSE unboxes to false, so this block never runs; its only effect is a reference
        // to BreakPreverified inside the constructor.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static OnPayListener getOnPayListener() {
        return sPayListener;
    }

    public static void invokeOnPayListener(PayRequest payRequest, PaymentResult result) {
        // The listener is cleared right after the call, so a second result for the same
        // registration falls through to the toast branch.
        if (null != sPayListener) { sPayListener.onPayFinished(payRequest, result); sPayListener = null; }
        else {
            int msgId = R.string.paysdk_pay_result_unknow_toast;
            // Any status other than these three keeps the unknown-result message. When no listener
            // is held, result must be non-null because its status is read here.
            switch (result.resultStatus) {
                case SUCCESS: msgId = R.string.paysdk_pay_success; break;
                case CANCEL: msgId = R.string.paysdk_pay_cancel; break;
                case FAIL: msgId = R.string.paysdk_pay_fail; break;
            }
            PayComponentHolder.getPayComponent().toaster().toast(msgId);
        }
    }

    /**
     * System has destroyed the activity if the payListener was lost while return the pay result, we
     * need it, so you have to care about recreate of activity, avoid customize the configChanges
     */
    public static boolean isProcessRecreated() {
        // Returns true whenever no listener is held, which includes the time after
        // invokeOnPayListener has delivered a result.
        return sPayListener == null;
    }

    public static void setOnPayListener(OnPayListener payListener) {
        sPayListener = payListener;
    }

}
