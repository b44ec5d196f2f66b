/*
 * Runs one payment on a FundBaseAct: start registers on the event bus, pay picks a BasePay
 * subclass by code and runs onCreate then pay, and stop unregisters, destroys the payment and
 * clears PayDataKeeper. While registered, a password-set event stores the password in
 * PayDataKeeper, and payOnInputPwdRight hands control back to the current payment.
 */
package com.brivazo.mgjpaysdk.pay;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.data.model.CheckoutDataV4;
import com.brivazo.mgjpaysdk.pay.direct.MGDirectPay;
import com.brivazo.mgjpaysdk.pay.direct.maibei.MaibeiPay;
import com.brivazo.mgjpaysdk.pay.shortcut.AddCardPay;
import com.brivazo.mgjpaysdk.pay.shortcut.CardPay;
import com.brivazo.mgjpaysdk.pay.third.ali.AliPay;
import com.brivazo.mgjpaysdk.pay.third.wechat.WeChatPay;
import com.brivazo.mgjpaysdk.pay.union.NewUnionPay;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdOpDoneEvent;
import com.squareup.otto.Subscribe;

/**
 * 支付任务
 */
public class PayTask {

    private FundBaseAct mAct;
    private CheckoutDataV4.Data mPayInfo;
    private BasePay mPayment;

    public PayTask(FundBaseAct act) {
        mAct = act;
    }

    public void start() {
        MGEvent.register(this);
    }

    public void stop() {
        MGEvent.unregister(this);

        if (mPayment != null) {
            mPayment.onDestroy();
        }

        PayDataKeeper.ins().clean();
    }

    public void pay(@PayConst.AllPayType int payType) {
        // The progress view is shown first; only the default branch hides it again here.
        mAct.showProgressWhenSubmitted();

        switch (payType) {
            case PayConst.FUND:
            case PayConst.BALANCE:
                mPayment = new MGDirectPay(mAct, payType);
                break;
            case PayConst.ALI_PAY:
                mPayment = new AliPay(mAct);
                break;
            case PayConst.WEIXIN_PAY:
                mPayment = new WeChatPay(mAct);
                break;
            case PayConst.ADD_NEW:
                mPayment = new AddCardPay(mAct);
                break;
            case PayConst.CARD:
                mPayment = new CardPay(mAct);
                break;
            case PayConst.UP_PAY:
                mPayment = new NewUnionPay(mAct);
                break;
            case PayConst.MAILO:
                // MaibeiPay takes mPayInfo when it is built, so setPayInfo must be called before
                // paying with MAILO, or it gets null.
                mPayment = new MaibeiPay(mAct, mPayInfo);
                break;
            // OTHER and MY_MAN_PAY fall here, leaving mPayment as it was.
            default:
                // No payment here handles this type, so none is run.
                mAct.hideProgress();
                return;
        }

        mPayment.onCreate();
        mPayment.pay();
    }

    @Subscribe
    public void onPwdSettingDoneEvent(PFPwdOpDoneEvent event) {
        PayDataKeeper.ins().password = event.pwd;
    }

    public void payOnInputPwdRight() {
        // mPayment is null until pay has run a known code, so this must follow such a call.
        mPayment.payOnPwdRight();
    }

    public void setPayInfo(CheckoutDataV4.Data data) {
        mPayInfo = data;
    }
}
