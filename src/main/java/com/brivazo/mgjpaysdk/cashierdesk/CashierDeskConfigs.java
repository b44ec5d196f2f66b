package com.brivazo.mgjpaysdk.cashierdesk;

import com.brivazo.pfservicemodule.paysdk.StandardCashierDeskBehaviorImpl;

/**
 * The behavior the app gave the cashier desk it started; the standard one when it gave none.
 */
public class CashierDeskConfigs {
    private static StandardCashierDeskBehaviorImpl sBehaviorImpl;

    public static void setBehaviorImpl(StandardCashierDeskBehaviorImpl behaviorImpl) {
        sBehaviorImpl = behaviorImpl;
    }

    public static StandardCashierDeskBehaviorImpl getBehaviorImpl() {
        if (sBehaviorImpl == null) {
            sBehaviorImpl = new StandardCashierDeskBehaviorImpl();
        }
        return sBehaviorImpl;
    }

    public static void destroy() {
        sBehaviorImpl = null;
    }
}
