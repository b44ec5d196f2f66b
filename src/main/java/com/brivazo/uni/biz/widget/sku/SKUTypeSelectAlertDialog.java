/*
 * Lets a user choose one of several cooperation types before the booking screen opens. With one
 * type it starts CooperationBookingAct at once. With more types it builds a list dialog labelled
 * from type codes 1, 2 and 3, and picking an item starts the booking screen with that type. The
 * static showDialog builds and shows this dialog directly. showDialogWithPageEvent builds an
 * instance, wraps it in a VegetaglassWrapper and calls showPage. The instance's IPageLifeCycle
 * methods show the stored dialog in onCreate and keep the wrapper, and a dismiss not caused by a
 * pick calls onDestroy to reset it.
 */
package com.brivazo.uni.biz.widget.sku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.order.CooperationBookingAct;
import com.brivazo.uni.biz.util.vegetaglasshelp.IPageLifeCycle;
import com.brivazo.uni.biz.util.vegetaglasshelp.VegetaglassWrapper;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多个SKU，选择SKU对话框提示
 */
public class SKUTypeSelectAlertDialog implements IPageLifeCycle{

    /**
     * Only created when there are two or more types; it stays null otherwise.
     */
    private AlertDialog mdialog;
    /**
     * Set only alongside mdialog, so a non-null value means the dialog exists, which onCreate
     * relies on.
     */
    private Activity mContext;
    /**
     * Set when a type is picked, so the dismiss that follows does not call onDestroy.
     */
    private boolean mIsNotDismiss = false;
    private VegetaglassWrapper mWrapper;
    /**
     * Page address returned by getUrl for page events.
     */
    private final String PAGE_URL = "uni://selectcooptype";

    public static void showDialogWithPageEvent(List<Integer> types, String hotsid, Activity context){
        SKUTypeSelectAlertDialog dialog = new SKUTypeSelectAlertDialog(types,hotsid,context);
        VegetaglassWrapper vegetaglassWrapper = new VegetaglassWrapper(dialog);
        vegetaglassWrapper.showPage();
    }

    /**
     * 生成多个类型选择的对话框
     * @param types sku的类型信息
     * @param hotsid 传给预约页的ID
     * @param context 上下文
     */
    public static void showDialog(List<Integer> types, final String hotsid, final Activity context){
        // With no types nothing happens; with one type the booking screen opens with no dialog.
        if(types.size() < 1){
            return;
        }else if(types.size() < 2){//一个不选择了，直接跳转
            CooperationBookingAct.startActivity(context, null, types.get(0), hotsid);
        }else {
            CharSequence[] items = new CharSequence[types.size()];
            for(int i = 0; i < types.size(); i++){
                // Labels follow the type code, named by the string resources: 1 shooting, 2
                // promotion, 3 activity.
                switch (types.get(i)){
                    case 1:
                        items[i] = context.getString(R.string.u_biz_shootting);
                        break;
                    case 2:
                        items[i] = context.getString(R.string.u_biz_promote);
                        break;
                    case 3:
                        items[i] = context.getString(R.string.u_biz_activity);
                        break;
                }

            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.u_biz_cooperation_type_select).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row, and rows line up with types by index. For example,
                    // types [2, 1] and a tap on row 1 books type 1.
                    CooperationBookingAct.startActivity(context, null, types.get(which), hotsid);
                    dialog.dismiss();
                }
            }).setNegativeButton(context.getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

        }
    }

    public SKUTypeSelectAlertDialog(List<Integer> types, final String hotsid, final Activity context){
        if(types.size() < 1){
            return;
        }else if(types.size() < 2){//一个不选择了，直接跳转
            // This path returns without setting mContext, so onCreate later shows nothing.
            CooperationBookingAct.startActivity(context, null, types.get(0), hotsid);
        }else {
            CharSequence[] items = new CharSequence[types.size()];
            for(int i = 0; i < types.size(); i++){
                switch (types.get(i)){
                    case 1:
                        items[i] = context.getString(R.string.u_biz_shootting);
                        break;
                    case 2:
                        items[i] = context.getString(R.string.u_biz_promote);
                        break;
                    case 3:
                        items[i] = context.getString(R.string.u_biz_activity);
                        break;
                }

            }
            mContext = context;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            mdialog = builder.setTitle(R.string.u_biz_cooperation_type_select).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CooperationBookingAct.startActivity(context, null, types.get(which), hotsid);
                    // A tap on a list item dismisses the dialog by itself; the flag makes the
                    // resulting onDismiss skip onDestroy.
                    mIsNotDismiss = true;
                }
            }).setNegativeButton(context.getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();

            mdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //带跳出的，不需要调用销毁
                    if(!mIsNotDismiss){
                        onDestroy();
                    }
                }
            });

        }
    }

    @Override
    public boolean needPageEvent() {
        return true;
    }

    @Override
    public void onCreate(VegetaglassWrapper wrapper) {
        // Shows the dialog only when it was built and the host is a UniBaseAct for which isNotSafe
        // is false. Otherwise no wrapper is kept and nothing is shown.
        if(null != mContext && mContext instanceof UniBaseAct && !((UniBaseAct) mContext).isNotSafe()){
            this.mWrapper = wrapper;
            mdialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Nothing to reset if onCreate never stored a wrapper.
        if(null != mWrapper){
            mWrapper.resetPre();
        }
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
        UniUserManager userInfo = UniUserManager.getInstance();
        Map<String, Object> extraMap = new HashMap<String, Object>();
        extraMap.put("userId", userInfo.getUserId());
        // darenLevel is added only when IdentityUtils.isTargetIdentity(1) holds; userId is put in
        // every case.
        if(IdentityUtils.isTargetIdentity(1)){
            extraMap.put("darenLevel", ProfileManager.getInstance().getHotProfile().getResult().getUser().getDarenLevel());
        }
        return extraMap;
    }
}
