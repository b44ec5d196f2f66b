/*
 * Abstract base on PFInputPwdAct whose only addition is a showToast overload that turns a string
 * resource id into text and passes it to the inherited showToast(String).
 */
package com.brivazo.mgjpaysdk.activity;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdAct;

public abstract class PaySDKFloatingBaseAct extends PFInputPwdAct {

    public PaySDKFloatingBaseAct() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public void showToast(int textRes) {
        showToast(getString(textRes));
    }
}
