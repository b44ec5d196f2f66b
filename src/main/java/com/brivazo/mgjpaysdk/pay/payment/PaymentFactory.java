/*
 * Maps a cashier-desk pay-type string to a concrete Payment, builds whatever request object that
 * method needs, and wraps the result in LoggablePayment. An unrecognised string gives null. The
 * two static helpers build Alipay and WeChat payments from ready-made requests and wrap them the
 * same way, without the type switch.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.cashierdesk.CashierDeskLikeAct;
import com.brivazo.mgjpaysdk.data.CheckoutDataV4;
import com.brivazo.mgjpaysdk.data.keeper.AliPayDeclarationHolder;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.pay.direct.baifumei.BaifumeiPayRequest;
import com.brivazo.mgjpaysdk.pay.direct.maibei.MaibeiPayRequest;
import com.brivazo.mgjpaysdk.pay.third.ali.AlipayRequest;
import com.brivazo.mgjpaysdk.pay.third.wechat.WechatPayRequest;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;

public class PaymentFactory {

    public PaymentFactory(){
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> breakClass = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
    }

    @Nullable
    public Payment getPayment(CashierDeskLikeAct act, String payType, PayRequest request,
            CheckoutDataV4.Data paymentData, OnPayListener listener) {
        Payment result = null;
        // A switch on a String throws NullPointerException when payType is null, before any case
        // is compared. Matching is exact and case-sensitive.
        switch (payType) {
            case "mailoPay":
                // paymentData is read only in the mailoPay, shortCutPayBank, wePay and bfmPay
                // branches, so the other branches work even with null paymentData.
                MaibeiPayRequest maibeiPayRequest = new MaibeiPayRequest(request, paymentData
                        .sceneType);
                result = new MaibeiPay(act, maibeiPayRequest, paymentData, listener);
                ((MaibeiPay) result).setInstallmentId(paymentData.installmentId);
                break;
            case "overagePay":
                // Balance and fund payments share MGDirectPay and differ only in the PayType
                // passed in.
                result = new MGDirectPay(act, request, PayType.BALANCE, listener);
                break;
            case "financing":
                result = new MGDirectPay(act, request, PayType.FUND, listener);
                break;
            case "aliPay":
                // Alipay receives only the pay id and the declaration flag held by
                // AliPayDeclarationHolder, not the full PayRequest.
                AlipayRequest alipayRequest = new AlipayRequest(request.payId,
                        AliPayDeclarationHolder.getRequireDeclaration());
                result = new AliPay(act, alipayRequest, listener);
                break;
            // Both shortcut entries fall through to the same add-card payment.
            case "shortCutPayDefault":
            case "shortCutPayAddMore":
                result = new AddCardPay(act, request, listener);
                break;
            case "shortCutPayBank":
                String bindId = paymentData.getBindId();
                // The bind id goes into the PayDataKeeper singleton and is also passed to CardPay,
                // so both places hold the chosen card.
                PayDataKeeper.ins().bindId = bindId;
                result = new CardPay(act, request, bindId, listener);
                break;
            case "weChatPay":
                WechatPayRequest wechatPayRequest = new WechatPayRequest(request.payId);
                result = new WeChatPay(act, wechatPayRequest, listener);
                break;
            case "wePay":
                result = new MyManPay(act, request, paymentData, listener);
                break;
            case "bfmPay":
                // installmentId is set after construction for both MaibeiPay and BaifumeiPay, so
                // until that line the object exists without it.
                BaifumeiPayRequest baifumeiPayRequest = new BaifumeiPayRequest(request);
                result = new BaifumeiPay(act, baifumeiPayRequest, listener);
                ((BaifumeiPay) result).setInstallmentId(paymentData.installmentId);
                break;
            case "unionPay":
                // Building NewUnionPay or QQPay here already runs their dependency injection, and
                // NewUnionPay also registers itself on the event bus at this point.
                result = new NewUnionPay(act, request, listener);
                break;
            case "qqWalletPay":
                result = new QQPay(act, request, listener);
                break;
        }
        // Only a matched type is wrapped; an unmatched type returns null, which is why the method
        // is marked @Nullable.
        return result != null ? new LoggablePayment(result) : null;
    }

    /**
     * Unlike getPayment, these helpers accept any Activity and need no CheckoutDataV4 data.
     */
    public static Payment alipay(Activity activity, AlipayRequest payRequest,
            OnPayListener listener) {
        Payment payment = new AliPay(activity, payRequest, listener);
        return new LoggablePayment(payment);
    }

    public static Payment wechatPay(Activity activity, WechatPayRequest payRequest,
            OnPayListener listener) {
        Payment payment = new WeChatPay(activity, payRequest, listener);
        return new LoggablePayment(payment);
    }

}
