/*
 * Makes leaving the cashier desk ask for confirmation. Back press and the left title button both
 * open the same dialog on the given activity. Its negative button calls confirmFromOutside and its
 * positive button calls cancelFromOutside.
 */
package com.brivazo.uni.biz.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brivazo.mgjpaysdk.cashierdesk.MGCashierDeskAct;
import com.brivazo.pfservicemodule.paysdk.StandardCashierDeskBehaviorImpl;
import com.brivazo.uni.biz.R;

public class UniCashierdeskBehaviorImpl extends StandardCashierDeskBehaviorImpl {
    @Override
    public void onBackPressed(Activity act) {
        showExitDialog(act);
    }

    @Override
    public void onLeftTitleBtnClicked(Activity act) {
        showExitDialog(act);
    }

    private void showExitDialog(final Activity act) {
        // With a null activity no dialog is shown, so back press and the title button then do
        // nothing.
        if (act != null) {
            AlertDialog dialog = new AlertDialog.Builder(act).setMessage(act.getString(R.string.u_biz_cashier_dialog_title)).
                    setNegativeButton(act.getString(R.string.u_biz_cashier_dialog_ok_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getCashierDeskAct(act).confirmFromOutside();
                        }
                    }).setPositiveButton(act.getString(R.string.u_biz_cashier_dialog_cancel_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getCashierDeskAct(act).cancelFromOutside();
                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * Precondition: act must be the cashier desk activity; any other activity makes this cast
     * throw ClassCastException when a dialog button is pressed.
     */
    private MGCashierDeskAct getCashierDeskAct(Activity act) {
        return (MGCashierDeskAct) act;
    }
}
