/*
 * Entry point other modules use to pay. startCashierDesk passes the params to PaySDKLauncher.
 * aliPay and wechatPay each build a request from the pay id, get a payment from PaymentFactory
 * bound to the activity and listener from the params, and start it at once.
 */
package com.brivazo.mgjpaysdk.msh;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.PaySDKLauncher;
import com.brivazo.mgjpaysdk.pay.payment.PaymentFactory;
import com.brivazo.mgjpaysdk.pay.third.ali.AlipayRequest;
import com.brivazo.mgjpaysdk.pay.third.wechat.WechatPayRequest;
import com.brivazo.msh.ModuleService;
import com.brivazo.pfservicemodule.paysdk.CashierDeskPayParams;
import com.brivazo.pfservicemodule.paysdk.IPaySDKService;

public class PaySDKServiceImpl extends ModuleService implements IPaySDKService {

    public PaySDKServiceImpl() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public void startCashierDesk(CashierDeskPayParams params) {
        PaySDKLauncher.launch(params);
    }

    public void aliPay(CashierDeskPayParams params) {
        // When isValid() returns false the method returns without paying, and the listener in
        // params is not called.
        if (params.isValid()) {
            PaymentFactory.alipay(params.getAct(), new AlipayRequest(params.getPayId()), params.getListener()).pay();
        }
    }

    public void wechatPay(CashierDeskPayParams params) {
        if (params.isValid()) {
            PaymentFactory.wechatPay(params.getAct(), new WechatPayRequest(params.getPayId()), params.getListener()).pay();
        }
    }

}
