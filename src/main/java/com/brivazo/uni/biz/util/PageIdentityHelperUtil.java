/*
 * Checks whether the signed-in user may stay on an activity, returning true if so. When the user
 * is logged out or lacks the required identity, a dialog is shown whose confirm button finishes
 * the activity. In that case false is returned at once, without waiting for that button.
 */
package com.brivazo.uni.biz.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.manager.UniUserManager;

public class PageIdentityHelperUtil {

    public static boolean targetAct(Activity act) {
       // Identity 0 matches neither special case, so this only requires the user to be logged in.
       return targetAct(act, 0);
    }

    // targetIdentity: 2 = merchant, 1 = hot user, others = any logged-in user
    public static boolean targetAct(final Activity act, int targetIdentity) {
        boolean result = false;
        // A null activity returns false with no dialog, since none could be shown.
        if (act == null) {
            return false;
        }

        // Login is checked first, so a logged-out user gets only the not-logged-in dialog whatever
        // targetIdentity is.
        if (!UniUserManager.getInstance().isLogin()) {
            new AlertDialog.Builder(act).setTitle(act.getString(R.string.u_biz_no_login))
                    .setPositiveButton(act.getString(R.string.u_biz_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            act.finish();
                        }
                    })
                    .create().show();
        } else if (targetIdentity == 2 && UniUserManager.getInstance().getIdentity() != 2) {
            new AlertDialog.Builder(act).setTitle(act.getString(R.string.u_biz_identity_error_tips_merchant))
                    .setPositiveButton(act.getString(R.string.u_biz_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            act.finish();
                        }
                    })
                    .create().show();
        } else if (targetIdentity == 1 && UniUserManager.getInstance().getIdentity() != 1) {
            new AlertDialog.Builder(act).setTitle(act.getString(R.string.u_biz_identity_error_tips_hot))
                    .setPositiveButton(act.getString(R.string.u_biz_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            act.finish();
                        }
                    })
                    .create().show();
        } else {
            // Reached when logged in and either the identity matches or no specific identity was
            // asked for.
            result = true;
        }

        return result;
    }

}
