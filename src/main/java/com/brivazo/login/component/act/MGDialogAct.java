/*
 * Hosts a login alert dialog in its own activity. The AlertData arrives through the shared map
 * from MGSingleInstance.ofMapData() under "login_key_alert_data", and show() only starts the
 * activity. onCreate takes the data and removes it from the map, finishing at once if none is
 * there. Dismissing the dialog finishes the activity, and onDestroy dismisses the dialog if it
 * exists.
 */
package com.brivazo.login.component.act;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixronex.utils.MGSingleInstance;
import com.brivazo.login.coreapi.data.AlertData;
import com.brivazo.uikit.dialog.MGDialog;

/**
 * 展示登录的 Dialog 界面
 */

public class MGDialogAct extends Activity {

    private AlertData mAlertData;

    private MGDialog mDialog;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when ctx is not an Activity, which Android requires when
     * starting an activity from such a context. The AlertData must already be in the shared map
     * before this call.
     */
    public static void show(Context ctx) {

        Intent intent = new Intent(ctx, MGDialogAct.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        if (mAlertData == null) {
            finish();
        } else {
            showDialog();
        }
    }

    private void initData() {

        // The entry is removed only when it is an AlertData, so a later launch without fresh data
        // finishes instead of showing this alert again; a value of another type is left in the
        // map.
        Object o = MGSingleInstance.ofMapData().get("login_key_alert_data");
        if (o instanceof AlertData) {
            mAlertData =  (AlertData) o;
            MGSingleInstance.ofMapData().remove("login_key_alert_data");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * An already built dialog is just shown again. Otherwise button 0 becomes the negative button
     * and button 1 the positive one, each only when its slot exists and is non-null.
     */
    private void showDialog() {

        if (mDialog != null) {
            mDialog.show();
            return;
        }

        MGDialog.DialogBuilder builder = new MGDialog.DialogBuilder(this)
                .setTitleText(mAlertData.title)
                .setBodyText(mAlertData.message);

        final AlertData.Button[] buttons = mAlertData.getButtons();

        if (buttons.length > 0 && buttons[0] != null) {
            AlertData.Button button = buttons[0];
            builder.setNegativeButtonText(button.text);
        }

        if (buttons.length > 1 && buttons[1] != null) {
            AlertData.Button button = buttons[1];
            builder.setPositiveButtonText(button.text);
        }

        mDialog = builder.build();

        mDialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
            @Override
            public void onOKButtonClick(MGDialog dialog) {
                dialog.dismiss();
                dealDialogAction(buttons[1].action);
            }

            @Override
            public void onCancelButtonClick(MGDialog dialog) {
                dialog.dismiss();
                dealDialogAction(buttons[0].action);
            }
        });

        // Any dismissal finishes the activity, so it never stays open without its dialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MGDialogAct.this.finish();
            }
        });

        mDialog.show();

    }

    private void dealDialogAction(int action) {

    }
}
