/*
 * Runs checkout for an order through the pay SDK. gotoCashierDesk asks the server for a pay id for
 * the order while a progress indicator shows. It then launches the SDK with that id and a listener
 * built by createOnPayListener. On SUCCESS the listener shows a success image, posts an
 * order-status update and fetches a coupon reward to post on the bus. On FAIL it opens the rePay
 * dialog, whose retry button posts the payment action on the bus. Progress is hidden on both
 * outcomes of the pay-id request.
 */
package com.brivazo.uni.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.mgjpaysdk.PaySDKLauncher;
import com.brivazo.mgjpaysdk.data.model.TradeBizType;
import com.brivazo.mgjpaysdk.sys.OnPayListener;
import com.brivazo.mgjpaysdk.sys.PaymentResult;
import com.brivazo.mgjpaysdk.sys.ResultStatus;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.CouponApi;
import com.brivazo.uni.data.coupon.CouponRewardData;
import com.brivazo.uni.data.coupon.CouponRewardEntity;
import com.brivazo.uni.data.neworder.OrderStatusManager;
import com.brivazo.uni.data.pay.UNIPayRequestData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Pay SDK
 * 
 */
public class PaySDKUtil {

    /**
     * volatile so that the double-checked locking in instance() cannot hand another thread a
     * partly built object.
     */
    private static volatile PaySDKUtil sPaySDKUtil;
    private static final String PAYID_URL = UniConst.API_BASE
            + "/app/neworder/v1/pay/pay";

    private PaySDKUtil() {
    }

    public static PaySDKUtil instance() {
        if (sPaySDKUtil == null) {
            synchronized (PaySDKUtil.class) {
                if (sPaySDKUtil == null) {
                    sPaySDKUtil = new PaySDKUtil();
                }
            }
        }
        return sPaySDKUtil;
    }

    /**
     * An empty orderId does nothing at all; otherwise the progress indicator stays up until the
     * pay-id request returns either way.
     */
    public void gotoCashierDesk(final UniBaseAct act, String orderId,
            final BusUtil.PayActionBase payaction) {
        if (!TextUtils.isEmpty(orderId)) {
            act.showProgress();
            MGVegetaGlass.instance().event("8131041");

            createPayRequest(orderId, new UICallback<UNIPayRequestData>() {
                @Override
                public void onSuccess(UNIPayRequestData uniPayRequestData) {
                    act.hideProgress();
                    final Context context = act.getApplicationContext();
                    UniUserManager.getInstance(context);
                    final OnPayListener payListener = createOnPayListener(act,
                            payaction);
                    PFUriToActUtils.setAppScheme("uni");
                    // The server's pay id is what the SDK charges; the listener built above
                    // receives the payment result.
                    PaySDKLauncher
                            .with(act, payListener)
                            .modou(0)
                            .wxAppId("YOUR_WECHAT_APP_ID")
                            .payId(uniPayRequestData.getResult().getPayId())
                            .tradeBizType(TradeBizType.Order).pid("uni")
                            .build().go();
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    // One server error code gets a dedicated handler with the pay-failure title;
                    // any other error shows the server message as a toast.
                    if (errCode == 14000611) {
                        OrderStatusManager.handleUnBandingMGJAccount(act,
                                act.getString(R.string.pay_failure), msg);
                    } else {
                        UniToast.makeText(act, msg,
                                1).show();
                    }

                    act.hideProgress();
                }
            });
        }
    }

    /**
     * Sends orderId as a request parameter to PAYID_URL, parses the reply into UNIPayRequestData
     * and passes the result straight to the given callback.
     */
    private void createPayRequest(String orderId,
            UICallback<UNIPayRequestData> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        BaseApi.getInstance().get(PAYID_URL, map, UNIPayRequestData.class,
                false, callback);
    }

    @NonNull
    private OnPayListener createOnPayListener(final UniBaseAct act,
            final BusUtil.PayActionBase payaction) {
        return new OnPayListener() {

            @Override
            public void onPayFinished(Context context,
                    PaymentResult paymentResult) {
                // Only SUCCESS and FAIL are acted on; any other status leaves the screen as it is.
                ResultStatus status = paymentResult.resultStatus;
                switch (status) {
                    case SUCCESS:
                        MGVegetaGlass.instance().event("8131042");
                        PaySDKUtil.showPaySuccess(context);
                        // The order-status update and the coupon lookup use payaction.mOrderId,
                        // not the orderId given to gotoCashierDesk, so both must name the same
                        // order.
                        BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(
                                payaction.mOrderId));

                        // 支付成功后获取抵用券信息
                        CouponApi.getCouponTip(payaction.mOrderId,
                                new UICallback<CouponRewardData>() {
                                    @Override
                                    public void onSuccess(
                                            CouponRewardData couponRewardData) {
                                        // The coupon reply can arrive after the screen is gone;
                                        // isNotSafe guards that case, and a null result is not
                                        // posted.
                                        if (!act.isNotSafe()) {
                                            CouponRewardEntity entity = couponRewardData.getResult();
                                            if (entity != null) {
                                                BusUtil.sendRewadCouponInfo(entity);
                                            }
                                        }
                                    }

                                    // Coupon failures are ignored because the payment has already
                                    // been reported as successful.
                                    @Override
                                    public void onFailure(int errCode,
                                            String msg) {
                                    }
                                });
                        break;
                    case FAIL:
                        PaySDKUtil.rePay(act, payaction);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The toast's text is empty because its view is replaced by the pay-success image, centered on
     * screen.
     */
    public static void showPaySuccess(Context context) {
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setImageResource(R.drawable.pay_success);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Does nothing when the activity is destroyed or finishing, so no dialog is attached to a
     * closing window.
     */
    public static void rePay(final UniBaseAct activity,
            final BusUtil.PayActionBase payaction) {
        if (!activity.isDestory() && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.pay_failure))
                    .setMessage(
                            activity.getString(R.string.pay_failure_tips))
                    .setNegativeButton(
                            activity.getString(R.string.btn_not_exit),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(
                            activity.getString(R.string.pay_again),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    // The retry is not run here: the payment action is posted on
                                    // the bus for its subscriber, and the logged event id matches
                                    // the one from the first attempt.
                                    BusUtil.sendPayment(payaction);
                                    MGVegetaGlass
                                            .instance()
                                            .event("8131041");
                                }
                            }).create().show();
        }
    }
}
