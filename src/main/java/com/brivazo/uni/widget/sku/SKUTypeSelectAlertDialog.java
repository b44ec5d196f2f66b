/*
 * Lets the user pick a cooperation type, then opens CooperationBookingAct with that type and
 * hotsId. An empty type list does nothing, and a single type opens the booking directly without a
 * dialog. Two or more types build a list dialog whose labels come from type codes 1, 2 and 3.
 * showDialog shows such a dialog at once, while the constructor only builds it and, through
 * IPageLifeCycle, shows it in onCreate and supplies page data from getUrl and getExtraMap. A
 * dismissal that follows no pick calls onDestroy.
 */
package com.brivazo.uni.widget.sku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.order.CooperationBookingAct;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.vegetaglasshelp.IPageLifeCycle;
import com.brivazo.uni.util.vegetaglasshelp.VegetaglassWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:选取不同的服务类型，显示不同的界面
 */
public class SKUTypeSelectAlertDialog implements IPageLifeCycle {

    private AlertDialog mdialog;
    /**
     * Set to true once an item is picked, so the dismissal that follows a pick skips onDestroy.
     */
    private boolean mIsNotDismiss = false;

    private Activity mContext;
    private final String PAGE_URL = "uni://selectcooptype";

    public SKUTypeSelectAlertDialog(final List<Integer> types, final String hotsId, final Activity context) {
        if (types.size() < 1) {
            return;
        }
        if (types.size() < 2) {
            CooperationBookingAct.startActivity(context, null, types.get(0), hotsId);
            return;
        }

        // Codes other than 1, 2 and 3 match no case and leave a null entry in items.
        final CharSequence[] items = new CharSequence[types.size()];
        for (int i = 0; i < types.size(); i++) {
            switch (types.get(i)) {
                case 1:
                    items[i] = context.getString(R.string.serve_type_shooting);
                    break;
                case 2:
                    items[i] = context.getString(R.string.serve_type_expand);
                    break;
                case 3:
                    items[i] = context.getString(R.string.serve_type_activities);
                    break;
            }
        }

        // Assigned only after the early returns. With fewer than two types it stays null, and
        // onCreate's guard then shows nothing.
        mContext = context;

        mdialog = new AlertDialog.Builder(context).setTitle(R.string.cooperation_type_select)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking an item starts the booking, and an AlertDialog list click also
                        // dismisses the dialog, so the flag marks that dismissal as not a cancel.
                        CooperationBookingAct.startActivity(context, null, types.get(which), hotsId);
                        mIsNotDismiss = true;
                    }
                }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        // Cancel or back reach this listener with the flag still false, which calls onDestroy.
        mdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!mIsNotDismiss) {
                    onDestroy();
                }
            }
        });
    }

    /**
     * Builds the lifecycle version and passes it to VegetaglassWrapper.showPage. The dialog itself
     * is shown only from onCreate.
     */
    public static void showDialogWithPageEvent(final List<Integer> types, final String hotsId, final Activity context) {
        SKUTypeSelectAlertDialog dialog = new SKUTypeSelectAlertDialog(types, hotsId, context);
        new VegetaglassWrapper(dialog).showPage();
    }

    /**
     * Uses the same type rules and labels as the constructor, but shows the dialog immediately,
     * with no page event and no onDestroy call.
     */
    public static void showDialog(final List<Integer> types, final String hotsId, final Activity context) {
        if (types.size() < 1) {
            return;
        }
        if (types.size() < 2) {
            CooperationBookingAct.startActivity(context, null, types.get(0), hotsId);
            return;
        }

        final CharSequence[] items = new CharSequence[types.size()];
        for (int i = 0; i < types.size(); i++) {
            switch (types.get(i)) {
                case 1:
                    items[i] = context.getString(R.string.serve_type_shooting);
                    break;
                case 2:
                    items[i] = context.getString(R.string.serve_type_expand);
                    break;
                case 3:
                    items[i] = context.getString(R.string.serve_type_activities);
                    break;
            }
        }
        new AlertDialog.Builder(context).setTitle(R.string.cooperation_type_select)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CooperationBookingAct.startActivity(context, null, types.get(which), hotsId);
                        // Dismissed explicitly after the booking has already been started.
                        dialog.dismiss();
                    }
                }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public String getUrl() {
        return PAGE_URL;
    }

    @Override
    public String getRefUrl() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraMap() {
        // userId is always included. darenLevel is added only when isTargetIdentity(1) holds, and
        // it is read through ProfileManager's hot profile.
        final UniUserManager manager = UniUserManager.getInstance(mContext);
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("userId", manager.getUserId());
        if (manager.isTargetIdentity(1)) {
            extras.put("darenLevel", ProfileManager.getInstance().getHotProfile().getResult().getUser().getDarenLevel());
        }
        return extras;
    }

    @Override
    public boolean needPageEvent() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Calls resetPre on the object held by mWrapper, when there is one.
        if (mWrapper.getObj() != null) {
            mWrapper.getObj().resetPre();
        }
    }

    @Override
    public void onCreate(VegetaglassWrapper wrapper) {
        // Stores the wrapper and shows the dialog only when mContext is a UniBaseAct whose
        // isNotSafe() returns false. Otherwise nothing is shown.
        if (mContext != null && mContext instanceof UniBaseAct && !((UniBaseAct) mContext).isNotSafe()) {
            mWrapper.setObj(wrapper);
            mdialog.show();
        }
    }
}
