/*
 * Both the left title button and back finish the given activity, and getCashierDeskAct casts it,
 * throwing ClassCastException for other activity types.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;

public class StandardCashierdeskBehaviorImpl{
    public void onLeftTitleBtnClicked(FundBaseAct act) {
        act.finish();
    }

    public void onBackPressed(FundBaseAct act) {
        act.finish();
    }

    protected MGCashierDeskAct getCashierDeskAct(FundBaseAct act) {
        return (MGCashierDeskAct) act;
    }

 }
