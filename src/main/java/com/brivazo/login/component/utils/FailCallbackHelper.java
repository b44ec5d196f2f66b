package com.brivazo.login.component.utils;

import android.app.Activity;

import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.uikit.dialog.MGDialog;

/**
 * What the login pages show for failures that are not just a toast.
 */
public class FailCallbackHelper {

    /**
     * Code 1007: the account may not log in for now. The alert offers the appeal page.
     */
    public static void dealLoginDisallowTemporarily(final Activity act) {
        MGDialog dialog = new MGDialog.DialogBuilder(act)
                .setBodyText(R.string.login_disallow_temporarily)
                .setPositiveButtonText(act.getString(R.string.login_disallow_appeal))
                .setNegativeButtonText(act.getString(R.string.login_disallow_known))
                .build();
        dialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
            @Override
            public void onOKButtonClick(MGDialog dialog) {
                dialog.dismiss();
                Router.instance().toUriAct(act, MGConst.Uri.LOGIN_DISALLOW_APPEAL);
            }

            @Override
            public void onCancelButtonClick(MGDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
