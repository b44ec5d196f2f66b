/*
 * Defines the payment SDK's object graph, built on BaseComponent's exposed objects plus
 * PayModule's providers. Its getter methods hand out services, trackers and data models to code
 * that asks the component directly. Each inject method fills the @Inject fields of an activity,
 * fragment, view, presenter or payment object that already exists. Callers reach the component
 * through PayComponentHolder and must call inject before reading any injected field, because those
 * fields stay unset until then.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.brivazo.mgjpaysdk.activity.PaySDKBaseAct;
import com.brivazo.mgjpaysdk.activity.PaySDKFloatingBaseAct;
import com.brivazo.mgjpaysdk.actmodel.CheckoutDeskModel;
import com.brivazo.mgjpaysdk.actmodel.MaibeiInstallmentModel;
import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.api.UnionPaymentService;
import com.brivazo.mgjpaysdk.cashierdesk.CashierDeskLikeAct;
import com.brivazo.mgjpaysdk.cashierdesk.InstallmentPaymentItemView;
import com.brivazo.mgjpaysdk.cashierdesk.MGCashierDeskAct;
import com.brivazo.mgjpaysdk.cashierdesk.MiniCashierDeskAct;
import com.brivazo.mgjpaysdk.cashierdesk.PaymentFailureAct;
import com.brivazo.mgjpaysdk.cashierdesk.PaymentFailureDialog;
import com.brivazo.mgjpaysdk.pay.direct.maibei.MaibeiInstallmentCashierDeskAct;
import com.brivazo.mgjpaysdk.pay.direct.maibei.MaibeiNewProtocolFloatingFragment;
import com.brivazo.mgjpaysdk.pay.payment.AliPay;
import com.brivazo.mgjpaysdk.pay.payment.BaifumeiPay;
import com.brivazo.mgjpaysdk.pay.payment.CardPay;
import com.brivazo.mgjpaysdk.pay.payment.LoggablePayment;
import com.brivazo.mgjpaysdk.pay.payment.MGDirectPay;
import com.brivazo.mgjpaysdk.pay.payment.MaibeiPay;
import com.brivazo.mgjpaysdk.pay.payment.NewUnionPay;
import com.brivazo.mgjpaysdk.pay.payment.PaymentFactory;
import com.brivazo.mgjpaysdk.pay.payment.QQPay;
import com.brivazo.mgjpaysdk.pay.payment.WeChatPay;
import com.brivazo.mgjpaysdk.pay.shortcut.MGBankcardCaptchaAct;
import com.brivazo.mgjpaysdk.pay.union.MGUnionPayBaseAct;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentDataModel;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentFloatingFragment;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentPresenter;
import com.brivazo.mgjpaysdk.util.PFPageTracker;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayApi;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponent;

import dagger.Component;

@Payment
@Component(dependencies = { BaseComponent.class }, modules = { PayModule.class })
public interface PayComponent {
    Toaster toaster();

    PaymentService paymentService(); //支付服务相关

    PaymentFactory paymentFactory(); // 各个支付工厂

    // PayModule builds neither PFShortcutPayApi nor PFMwpApi, so Dagger has to find them among
    // BaseComponent's exposed objects or injectable constructors.
    PFShortcutPayApi shortcutPayApi();

    PFMwpApi mwpApi();

    PayStatistician payStatistician();

    PFPageTracker pageTracker();

    UnionPaymentService unionPaymentService();

    // model信息管理
    InstallmentDataModel installmentDataModel();

    // PayModule builds both CheckoutDeskModel and MaibeiInstallmentModel around the PFApi it
    // receives.
    CheckoutDeskModel checkoutDeskModel();

    MaibeiInstallmentModel maibeiInstallmentModel();

    // Members injection follows the declared parameter type. A subclass passed here gets only the
    // @Inject fields that PaySDKBaseAct declares, so a subclass with its own injected fields needs
    // its own inject method.
    void inject(PaySDKBaseAct activity);

    void inject(PaySDKFloatingBaseAct activity);

    void inject(MaibeiPay maibeiPay);

    void inject(AliPay alipay);

    void inject(MiniCashierDeskAct miniCashierDeskAct);

    void inject(WeChatPay weChatPay);

    void inject(QQPay qqPay);

    void inject(MGDirectPay mgPay);

    void inject(InstallmentPresenter presenter);

    void inject(CashierDeskLikeAct activity);

    void inject(MGUnionPayBaseAct activity);

    void inject(PaymentFailureDialog failureDialog);

    void inject(MGCashierDeskAct activity);

    // LoggablePayment has its own overload beside concrete payments such as AliPay. Java therefore
    // picks the method from the static type at the call site, and that choice decides which fields
    // get filled.
    void inject(LoggablePayment loggablePayment);

    void inject(NewUnionPay newUnionPay);

    void inject(MGBankcardCaptchaAct mgBankcardCaptchaAct);

    void inject(InstallmentPaymentItemView installmentPaymentItemView);

    void inject(PaymentFailureAct paymentFailureAct);

    void inject(BaifumeiPay baifumeiPay);

    void inject(CardPay cardPay);

    void inject(MaibeiInstallmentCashierDeskAct maibeiInstallmentCashierDeskAct);

    void inject(InstallmentFloatingFragment installmentFragment);

    void inject(MaibeiNewProtocolFloatingFragment fragment);
}
