/*
 * Cashier desk behavior that sends the title-bar left button and the back key to their
 * MGCashierDeskAct handlers. getCashierDeskAct casts the given activity, so passing any other
 * Activity throws ClassCastException.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import android.app.Activity;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.pfservicemodule.paysdk.StandardCashierDeskBehaviorImpl;

/**
 * 接口实现类
 */
public class MGJCashierdeskBehaviorImpl extends StandardCashierDeskBehaviorImpl {

    public MGJCashierdeskBehaviorImpl() {
        if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} }
    }

    @Override
    public void onLeftTitleBtnClicked(Activity act) {
        getCashierDeskAct(act).leftTitleBtnClickedFromMgj();
    }

    @Override
    public void onBackPressed(Activity act) {
        getCashierDeskAct(act).backKeyPressedFromMgj();
    }

    /**
     * Subclasses may override this to supply the activity differently; both handlers above go
     * through it.
     */
    protected MGCashierDeskAct getCashierDeskAct(Activity act) {
        return (MGCashierDeskAct) act;
    }

}
