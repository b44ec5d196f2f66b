/*
 * Starts payment for an order and reacts to its outcome. gotoCashierDesk first asks the server for
 * a pay id for the order (createPayRequest). With that pay id it opens the pay SDK's cashier desk,
 * passing a listener and UniCashierdeskBehaviorImpl. The listener built by createOnPayListener
 * shows a success toast and posts an order status update on success, or opens a retry dialog on
 * failure. The retry dialog resends the pay action through BizBusUtil. The instance is a lazily
 * created singleton; showPaySuccess and rePay are static and need no instance.
 */
package com.brivazo.uni.biz.util;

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
import com.bellano.view.PinkToast;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.msh.ServiceHub;
import com.brivazo.pfservicemodule.paysdk.CashierDeskPayParams;
import com.brivazo.pfservicemodule.paysdk.IPaySDKService;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.brivazo.pfservicemodule.paysdk.TradeBizType;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.pay.UNIPayRequestData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

public class PaySDKUtil {

    /**
     * Written once under the class lock in instance(); volatile lets the unlocked first check in
     * instance() see a fully built object on other threads.
     */
    private static volatile PaySDKUtil sPaySDKUtil;

    /**
     * Server path that turns an order id into a pay id; createPayRequest sends it a GET with the
     * order id as the orderId parameter.
     */
    private static final String PAYID_URL = UniConst.API_BASE + "/app/neworder/v3/pay/pay";

    private PaySDKUtil() {
        super();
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
     * The empty text given to makeText is never seen, because setView replaces the toast's content
     * with the centered pay-success image.
     */
    public static void showPaySuccess(Context ctx) {
        Toast toast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
        ImageView img = new ImageView(ctx);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        img.setImageResource(R.drawable.u_biz_pay_success);
        toast.setView(img);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Cancel only closes the dialog. Pay again closes it, resends payaction through
     * BizBusUtil.sendPayment and logs the same event code that gotoCashierDesk logs when a payment
     * starts.
     */
    public static void rePay(final UniBaseAct act, final BizBusUtil.PayActionBase payaction) {
        // The retry prompt is dropped when the activity is finishing or destroyed, so no dialog is
        // attached to a window that is going away.
        if (act.isDestory() || act.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(act).setTitle(act.getString(R.string.u_biz_pay_failure)).setMessage(
                act.getString(R.string.u_biz_pay_failure_tips)).setNegativeButton(act.getString(R.string.u_biz_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }
        ).setPositiveButton(act.getString(R.string.u_biz_pay_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        BizBusUtil.sendPayment(payaction);
                        MGVegetaGlass.instance().event("8131041");
                    }
                }
        ).create().show();
    }

    /**
     * A null or empty orderId does nothing at all. Otherwise the progress indicator shown here is
     * hidden in both callbacks: before the cashier desk opens, or together with the error toast.
     */
    public void gotoCashierDesk(final UniBaseAct act, String orderId, final BizBusUtil.PayActionBase payaction) {
        if (!TextUtils.isEmpty(orderId)) {
            act.showProgress();
            MGVegetaGlass.instance().event("8131041");
            createPayRequest(orderId, new UICallback<UNIPayRequestData>() {
                @Override
                public void onSuccess(UNIPayRequestData uniPayRequestData) {
                    act.hideProgress();
                    UniUserManager.getInstance();
                    OnPayListener payListener = createOnPayListener(act, payaction);
                    PFUriToActUtils.setAppScheme("uni");

                    // If no service is registered under this name, the flow ends here with nothing
                    // shown to the user; the progress was already hidden above.
                    IPaySDKService service = ServiceHub.require(IPaySDKService.class, "pf_paysdk_service");
                    if (service != null) {
                        // The cashier desk is started with the pay id from the server response,
                        // not the order id. The listener built from act and payaction receives the
                        // outcome.
                        CashierDeskPayParams params = new CashierDeskPayParams.Builder(act, uniPayRequestData.getResult().getPayId(), payListener)
                                .modou(0)
                                .tradeBizType(TradeBizType.Order)
                                .cashierdeskBehaviorImpl(new UniCashierdeskBehaviorImpl())
                                .build();
                        service.startCashierDesk(params);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The failure message from the request is shown to the user unchanged, as a
                    // long toast.
                    PinkToast.makeText(act, msg, Toast.LENGTH_LONG).show();
                    act.hideProgress();
                }
            });
        }
    }

    /**
     * On SUCCESS it logs an event, shows the success toast and posts an order status update for
     * payaction's order id. On FAIL it opens the retry dialog. Every other status is ignored.
     */
    @NonNull
    private OnPayListener createOnPayListener(final UniBaseAct act, final BizBusUtil.PayActionBase payaction) {
        return new OnPayListener() {
            @Override
            public void onPayFinished(PayRequest payRequest, PaymentResult paymentResult) {
                ResultStatus status = paymentResult.resultStatus;
                switch (status) {
                    case SUCCESS:
                        MGVegetaGlass.instance().event("8131042");
                        showPaySuccess(act);
                        BizBusUtil.sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(payaction.mOrderId));
                        break;
                    case FAIL:
                        rePay(act, payaction);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * callback receives the parsed UNIPayRequestData on success, or a code and a message on
     * failure.
     */
    private void createPayRequest(String orderId, UICallback<UNIPayRequestData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        BaseApi.getInstance().get(PAYID_URL, params,
                UNIPayRequestData.class, false, callback);
    }
}
