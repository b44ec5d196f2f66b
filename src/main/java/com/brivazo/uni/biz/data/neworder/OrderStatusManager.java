package com.brivazo.uni.biz.data.neworder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.bill.data.OrderListData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.LoginComServiceHelper;
import com.brivazo.utils.MGVegetaGlass;

import java.util.List;

public class OrderStatusManager {

    /**
     * Extra keys used when passing an order status and order id between screens.
     */
    public static final String PARAMS = "orderStatus";
    public static final String ORDERID_PARAMS = "orderId";
    /**
     * Action-type strings for the merchant side and the influencer side respectively.
     */
    public static final String MERCHANT_ACTIONTYPE = "2";
    public static final String REDS_ACTIONTYPE = "1";
    /**
     * Server error codes that callers can compare with errCode to pick the dialog helpers below.
     */
    public static final int ERROR_CODE_UNBINDING_MGJ = 14000611;
    public static final int ERROR_CODE_UNSET_GOODS_ADDRESS = 14000612;
    public static final int ERROR_CODE_REDS_MODIFY_ADDR_CLOSED = 14000614;

    public static final int DEFAULT_STATE = 0;
    /**
     * Request code for sendExpress, which the calling Activity's onActivityResult receives to
     * recognise the return from the express screen.
     */
    public static final int REQUEST_CODE_POST_EXPRESS = 1;


    /**
     * Returns the position of the first tab whose status equals orderStatus, or -1 for a null list
     * or no match. For example, tabs with statuses 0, 10 and 20 give index 2 for status 20 and -1
     * for 30.
     */
    public static int getTabIndexOfOrderStatus(List<OrderListData.TableStatus> tabList, int orderStatus) {
        if (tabList != null) {
            int index = 0;
            for (OrderListData.TableStatus tableStatus : tabList) {
                if (tableStatus.getOrderStatus() == orderStatus) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }


    /**
     * 提交快递信息
     *
     * @param activity
     * @param orderId
     */
    public static void sendExpress(Activity activity, String orderId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("uni://postexpressgoods"));
        intent.putExtra("EXPRESS_ORDERID", orderId);
        // This uses startActivityForResult rather than startActivity, so the caller gets a
        // callback with REQUEST_CODE_POST_EXPRESS after the express form closes.
        activity.startActivityForResult(intent, REQUEST_CODE_POST_EXPRESS);
    }

    /**
     * 跳转修改金额
     */
    public static void jumpToModifyPrice(Activity activity, String orderId, double count) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("uni://modifyOrderPrice"));
        // The original amount goes as a double extra, and the order id uses key "ORDERID_PARAM".
        // These keys differ from the express and address screens, so each must stay matched to its
        // own target.
        intent.putExtra("ORIGINAL_PRICE_PARAM", count);
        intent.putExtra("ORDERID_PARAM", orderId);
        // This is fire-and-forget with no result code, so the caller learns of a price change only
        // through other means.
        activity.startActivity(intent);
    }

    /**
     * 确认收到交付
     *
     * @param baseAct
     * @param orderId
     */
    public static void confirmPic(final UniBaseAct baseAct, final String orderId) {
        // Progress is shown before the request and hidden in both callbacks; a path that skipped
        // hideProgress would leave the spinner up.
        baseAct.showProgress();
        OrderApi.confirmReceivePic(orderId, new IUniRequestCallback<CommonPostBackMsg>() {
            @Override
            public void onSuccess(CommonPostBackMsg data) {
                baseAct.hideProgress();
                // The toast text comes from the server's result message, and the bus event carries
                // orderId so listeners can refresh that order.
                PinkToast.makeText(baseAct, data.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                BizBusUtil.sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(orderId));
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failure only hides progress; no error text is shown to the user here.
                baseAct.hideProgress();
            }
        });
    }

    /**
     * 删除订单
     *
     * @param baseAct
     * @param orderId
     */
    public static void deleteOrder(final UniBaseAct baseAct, final String orderId) {
        // Same request pattern as confirmPic, calling the delete endpoint.
        baseAct.showProgress();
        OrderApi.deleteOrder(orderId, new IUniRequestCallback<CommonPostBackMsg>() {
            @Override
            public void onSuccess(CommonPostBackMsg data) {
                baseAct.hideProgress();
                PinkToast.makeText(baseAct, data.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                BizBusUtil.sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(orderId));
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                baseAct.hideProgress();
            }
        });
    }


    /**
     * 接单
     *
     * @param baseAct
     * @param orderId
     */
    public static void merchantConfirmOrder(final UniBaseAct baseAct, final String orderId) {
        // Accepting an order follows the same progress, toast and bus pattern as the other
        // requests.
        baseAct.showProgress();
        OrderApi.merchantConfirmOrder(orderId, new IUniRequestCallback<CommonPostBackMsg>() {
            @Override
            public void onSuccess(CommonPostBackMsg data) {
                baseAct.hideProgress();
                PinkToast.makeText(baseAct, data.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                BizBusUtil.sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(orderId));
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                baseAct.hideProgress();
            }
        });
    }

    /**
     * 拒绝订单
     *
     * @param baseAct
     * @param orderId
     * @param reasonId
     */
    public static void cancelOrder(final UniBaseAct baseAct, final String orderId, String reasonId) {
        baseAct.showProgress();
        // The analytics event is recorded with reasonId before the request is sent, so it is
        // logged even if the cancel later fails.
        MGVegetaGlass.instance().event("10002", "reasonId", reasonId);
        OrderApi.cancelOrder(orderId, reasonId, new IUniRequestCallback<CommonPostBackMsg>() {
            @Override
            public void onSuccess(CommonPostBackMsg data) {
                baseAct.hideProgress();
                PinkToast.makeText(baseAct, data.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                BizBusUtil.sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(orderId));
                // Unlike the other requests, a successful cancel also posts a bus action with this
                // code, in addition to the order status update.
                BizBusUtil.sendAction(4130);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                baseAct.hideProgress();
            }
        });
    }


    /**
     * 处理收货信息为空时的dialog
     *
     * @param act
     * @param orderId
     * @param msg
     */
    public static void handleRedsUnsetAddressWhenConfirmOrder(final Activity act, final String orderId, String msg) {
        // Offers two choices: Cancel only dismisses, while the positive button dismisses and opens
        // the address screen for this order. The message comes from the caller, so the server
        // error text can be shown unchanged.
        new AlertDialog.Builder(act)
                .setTitle(act.getString(R.string.u_biz_order_reds_confirm_order_failure_title))
                .setMessage(msg)
                .setNegativeButton(act.getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(act.getString(R.string.u_biz_order_go_to_set_address), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("uni://ordermodifyaddress"));
                        // The key here is "ORDER_ID_PARAM", spelled differently from the keys used
                        // by the price and express screens.
                        intent.putExtra("ORDER_ID_PARAM", orderId);
                        act.startActivity(intent);
                    }
                })
                .create()
                .show();
    }


    /**
     * 逛商家操作时 提示未绑定蘑菇街账号
     *
     * @param act
     * @param title
     * @param msg
     */
    public static void handleUnBindingMGJAccount(final Activity act, String title, String msg) {
        // Both title and message come from the caller; the positive button dismisses the dialog
        // and starts the binding flow through LoginComServiceHelper.toBrivazo with the flag set to
        // true.
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(act.getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(act.getString(R.string.u_biz_to_bind), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoginComServiceHelper.toBrivazo(act, true);
                    }
                })
                .create()
                .show();
    }
}
