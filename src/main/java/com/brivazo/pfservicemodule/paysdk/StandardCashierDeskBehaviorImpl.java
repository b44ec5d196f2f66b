package com.brivazo.pfservicemodule.paysdk;

import android.app.Activity;

/**
 * What the cashier desk does on back and on its left title button; the app may replace it.
 * By default both leave the cashier desk.
 */
public class StandardCashierDeskBehaviorImpl {

    public void onLeftTitleBtnClicked(Activity act) {
        act.finish();
    }

    public void onBackPressed(Activity act) {
        act.finish();
    }
}
