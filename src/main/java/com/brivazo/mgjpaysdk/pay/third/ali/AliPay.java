/*
 * Pays an order with Alipay in the older pay flow. pay asks the REST cashier, through ApiPay, for
 * the order's Alipay token, using the pay id and modou held by PayDataKeeper. On success it hides
 * the progress and runs Alipay's PayTask with the token's pay info on a new thread.
 * PFAlipayPayResult parses Alipay's raw answer, UIHandler posts it back, and onAlipayResult maps
 * it to a result status for invokePayFinishedCallback.
 */
package com.brivazo.mgjpaysdk.pay.third.ali;

import com.alipay.sdk.app.PayTask;
import com.bellano.api.UICallback;
import com.brivazo.mgjpaysdk.api.ApiPay;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.data.model.CheckOutData;
import com.brivazo.mgjpaysdk.pay.BasePay;
import com.brivazo.mgjpaysdk.pay.PayConst;
import com.brivazo.mgjpaysdk.util.UIHandler;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.data.PFAlipayPayResult;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;

/**
 * Alipay in the older pay flow: the REST cashier gives the order's Alipay token, Alipay is asked
 * with its pay info, and its answer becomes the payment's result.
 */
public class AliPay extends BasePay {

    public AliPay(FundBaseAct act) {
        super(act);
    }

    @Override
    public void pay() {
        ApiPay.instance(mAct).thirdPay(PayConst.ALI_PAY, PayDataKeeper.ins().payId, PayDataKeeper.ins().modou,
                new UICallback<CheckOutData>() {
                    @Override
                    public void onSuccess(CheckOutData data) {
                        mAct.hideProgress();
                        final String payInfo = data.getResult().aliPayToken.getPayInfo();
                        // Alipay's pay returns only when its flow ends, so it runs on its own thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final String result = new PayTask(mAct).pay(payInfo, true);
                                // The status is posted so that onAlipayResult and the finish
                                // callback run through UIHandler rather than on the worker thread.
                                UIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onAlipayResult(new PFAlipayPayResult(result).getResultStatus());
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure only the progress is hidden; no payment result is passed on
                        // from this branch.
                        mAct.hideProgress();
                    }
                });
    }

    private void onAlipayResult(String status) {
        // RESULT_SUCCEED maps to SUCCESS, RESULT_CANCELED to CANCEL, and any other status to FAIL.
        // Because equals is called on the constants, a null status also gives FAIL instead of
        // throwing.
        ResultStatus resultStatus = com.brivazo.mgjpaysdk.pay.payment.AliPay.RESULT_SUCCEED.equals(status)
                ? ResultStatus.SUCCESS
                : com.brivazo.mgjpaysdk.pay.payment.AliPay.RESULT_CANCELED.equals(status) ? ResultStatus.CANCEL : ResultStatus.FAIL;
        invokePayFinishedCallback(mAct, new PaymentResult(resultStatus, PayType.ALI_PAY));
    }
}
