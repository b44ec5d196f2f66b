package com.brivazo.pfservicemodule.paysdk;

/**
 * The pay SDK's service as the module center hands it out ("pf_paysdk_service").
 */
public interface IPaySDKService {

    void startCashierDesk(CashierDeskPayParams params);

    void aliPay(CashierDeskPayParams params);

    void wechatPay(CashierDeskPayParams params);
}
