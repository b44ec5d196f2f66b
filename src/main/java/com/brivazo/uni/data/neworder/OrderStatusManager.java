package com.brivazo.uni.data.neworder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.login.LoginBrivazoAct;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;

import java.util.List;

public class OrderStatusManager {

    public static final int DEFAULT_STATE = 0;

    public static final String ORDERID_PARAMS = "orderId";

    /**
     * The action types are Strings, so compare them with equals rather than ==.
     */
    public static final String MERCHANT_ACTIONTYPE = "2";

    public static final String REDS_ACTIONTYPE = "1";

    public static final String PARAMS = "orderStatus";

    /**
     * 订单关闭
     */
    public static final int ERROR_CODE_REDS_MODIFY_ADDR_CLOSED = 14000614;

    /**
     * 用户尚未绑定蘑菇街PC端账号
     */
    public static final int ERROR_CODE_UNBINDING_MGJ = 14000611;

    /**
     * 订单没有设置收获地址
     */
    public static final int ERROR_CODE_UNSET_GOODS_ADDRESS = 14000612;

    /**
     * Request code that sendExpress passes to startActivityForResult, so the calling activity's
     * onActivityResult can recognise this result by code 1.
     */
    public static final int REQUEST_CODE_POST_EXPRESS = 1;

    /**
     * Returns the zero-based position of the first tab whose getOrderStatus equals orderStatus, or
     * -1 when tabs is null or nothing matches. For tabs with statuses 0, 2, 5 and orderStatus 5,
     * the loop steps past index 0 and 1 and returns 2. If two tabs share a status, the earlier one
     * wins.
     */
    public static int getTabIndexOfOrderStatus(List<OrderStatusTabData> tabs, int orderStatus) {
        if (tabs != null) {
            int index = 0;
            for (OrderStatusTabData tab : tabs) {
                if (tab.getOrderStatus() == orderStatus) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    public static void sendExpress(Activity act, String orderId) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("uni://" + "postexpressgoods"));
        intent.putExtra("EXPRESS_ORDERID", orderId);
        act.startActivityForResult(intent, REQUEST_CODE_POST_EXPRESS);
    }

    public static void jumpToModifyPrice(Activity act, String orderId, double oldPrice) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("uni://modifyOrderPrice"));
        intent.putExtra("ORIGINAL_PRICE_PARAM", oldPrice);
        intent.putExtra("ORDERID_PARAM", orderId);
        act.startActivity(intent);
    }

    /**
     * Confirms receipt through NewOrderApi.confirmReceivePic, using the shared progress, toast and
     * bus steps.
     */
    public static void confirmPic(final UniBaseAct act, final String orderId) {
        act.showProgress();
        NewOrderApi.confirmReceivePic(orderId, new UICallback<CommonPostBackMsg>() {
            @Override
            public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                // Progress is hidden on both callback paths, so a spinner that was shown is
                // cleared whichever callback runs.
                act.hideProgress();
                UniToast.makeText(act, commonPostBackMsg.getResult().getMessage(),
                        Toast.LENGTH_SHORT).show();
                // The bus listeners receive the order id and can reload that order; apart from the
                // toast, this is the only signal of success here.
                BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(orderId));
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // errCode and msg are ignored, so on failure the user sees no message, only the
                // spinner disappearing.
                act.hideProgress();
            }

        });
    }

    /**
     * Deletes the order through NewOrderApi.deleteOrder and, on success, posts the same per-order
     * status update as the other actions.
     */
    public static void deleteOrder(final UniBaseAct act, final String orderId) {
        act.showProgress();
        NewOrderApi.deleteOrder(orderId, new UICallback<CommonPostBackMsg>() {
            @Override
            public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                act.hideProgress();
                UniToast.makeText(act, commonPostBackMsg.getResult().getMessage(),
                        Toast.LENGTH_SHORT).show();
                BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(orderId));
            }

            @Override
            public void onFailure(int errCode, String msg) {
                act.hideProgress();
            }

        });
    }

    /**
     * Confirms the order on the merchant side through NewOrderApi.merchantConfirmOrder, with the
     * same progress, toast and bus steps.
     */
    public static void merchantConfirmOrder(final UniBaseAct act, final String orderId) {
        act.showProgress();
        NewOrderApi.merchantConfirmOrder(orderId, new UICallback<CommonPostBackMsg>() {
            @Override
            public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                act.hideProgress();
                UniToast.makeText(act, commonPostBackMsg.getResult().getMessage(),
                        Toast.LENGTH_SHORT).show();

                BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(orderId));
            }

            @Override
            public void onFailure(int errCode, String msg) {
                act.hideProgress();
            }

        });
    }


    /**
     * Cancels the order with a reason id. The MGVegetaGlass event carrying that reason id is
     * recorded before the request is sent, so it is logged even if the cancellation then fails.
     */
    public static void cancelOrder(final UniBaseAct act, final String orderId, final String reasonId) {
        act.showProgress();
        MGVegetaGlass.instance().event("10002", "reasonId", reasonId);
        NewOrderApi.cancelOrder(orderId, reasonId, new UICallback<CommonPostBackMsg>() {
            @Override
            public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                act.hideProgress();
                UniToast.makeText(act, commonPostBackMsg.getResult().getMessage(),
                        Toast.LENGTH_SHORT).show();

                BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(orderId));
                // After the per-order update, a separate ACTION_ORDER_CANCELED action lets
                // listeners that care only about cancellation react.
                BusUtil.sendAction(BusUtil.ACTION_ORDER_CANCELED);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                act.hideProgress();
            }

        });
    }

    public static void handleRedsUnsetAddressWhenConfirmOrder(final Activity act, final String
            orderId, String msg) {
        new AlertDialog.Builder(act)
                .setTitle(act.getString(R.string.order_reds_confirm_order_failure_title))
                .setMessage(msg)
                .setNegativeButton(act.getString(R.string.btn_not_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(act.getString(R.string.order_go_to_set_address),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("uni://ordermodifyaddress"));
                                intent.putExtra("ORDER_ID_PARAM", orderId);
                                act.startActivity(intent);
                            }
                        })
                .create()
                .show();
    }

    /**
     * Shows a dialog like the address one but with a caller-supplied title. The positive button
     * dismisses and then calls LoginBrivazoAct.start(act, true); the negative button only
     * dismisses.
     */
    public static void handleUnBandingMGJAccount(final Activity act, String title, String msg) {
        new AlertDialog.Builder(act).setTitle(title)
                .setMessage(msg)
                .setNegativeButton(act.getString(R.string.btn_not_exit),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(act.getString(R.string.to_bind),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LoginBrivazoAct.start(act, true);
                            }
                        })
                .create()
                .show();

    }
}
