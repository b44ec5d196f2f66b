/*
 * Plugs the UnionPay flow into BasePay. pay() starts MGUnionPayIndex with payId and modou from
 * PayDataKeeper and passes a listener that forwards the final PaymentResult to
 * invokePayFinishedCallback.
 */
package com.brivazo.mgjpaysdk.pay.union;

import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.pay.BasePay;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;

/**
 * Entrance of UnionPay,
 * using the OnPayListener callback to notify pay result
 */
public class NewUnionPay extends BasePay{

	public NewUnionPay(FundBaseAct act) {
		super(act);
	}

	@Override
	public void pay() {

        MGUnionPayIndex.show(
                mAct,
                PayDataKeeper.ins().payId,
                PayDataKeeper.ins().modou,
                new OnPayListener() {
                    @Override
                    public void onPayFinished(PayRequest request, PaymentResult result) {
                        // The result is forwarded unchanged. The PayRequest argument is not used.
                        NewUnionPay.this.invokePayFinishedCallback(mAct, result);
                    }
                }
        );

    }
}
