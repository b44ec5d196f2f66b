/*
 * Runs a WeChat payment in two halves joined by shared state. pay() asks the server for a checkout
 * token, checks that WeChat is installed and new enough, then builds a PayReq from the token and
 * sends it. The outcome arrives later as a "weixin_action" broadcast, read by a receiver that
 * onCreate registers and onDestroy unregisters, so onCreate must run before pay and onDestroy only
 * after onCreate. mHadWeChatPayRequest links the halves: it is set once a request is sent and
 * cleared by the first broadcast, so broadcasts without a pending request are ignored.
 */
package com.brivazo.mgjpaysdk.pay.third.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.api.ApiPay;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.data.keeper.SDKDataKeeper;
import com.brivazo.mgjpaysdk.data.model.CheckOutData;
import com.brivazo.mgjpaysdk.pay.BasePay;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.brivazo.mgjpaysdk.util.Utils;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Entrance of WeChat pay method.
 */
public class WeChatPay extends BasePay{
	
	/**
	 * Set to true only right after sendReq in pay(). The receiver clears it, so each sent request
	 * handles at most one result broadcast.
	 */
	protected boolean mHadWeChatPayRequest;
	protected BroadcastReceiver mWeixinReceiver;

	public WeChatPay(FundBaseAct act) {
		super(act);
		mHadWeChatPayRequest = false;
		mWeixinReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (mHadWeChatPayRequest) {//prevent wechat sending broadcast
											// frequently
					int result = intent.getIntExtra("weixin_result", -1);
					// The flag is cleared before the switch, so a second broadcast for the same
					// request is dropped even if the first case is still running.
					mHadWeChatPayRequest = false;
					String payResponse ="";
					switch (result) {
					case 0://sucess
						payResponse = mAct.getString(R.string.paysdk_pay_success);
						invokePayFinishedCallback(context, new PaymentResult(ResultStatus.SUCCESS, PayType.WECHAT_PAY));
						break;
					// Cancel only shows a toast and calls no finish callback, so the caller gets
					// no PaymentResult for a canceled payment.
					case -2://user canceled
						payResponse = mAct.getString(R.string.paysdk_pay_cancel);
			            PinkToast.makeText(context, payResponse, Toast.LENGTH_SHORT).show();
						break;
					// A too-old WeChat is reported to the caller as FAIL, the same status as the
					// default error branch.
					case -5://wechat version too low
						payResponse = mAct.getString(R.string.paysdk_weixin_version_low);
						invokePayFinishedCallback(context, new PaymentResult(ResultStatus.FAIL, PayType.WECHAT_PAY));
						break;
					default://errors
						payResponse = mAct.getString(R.string.paysdk_pay_fail);
						invokePayFinishedCallback(context, new PaymentResult(ResultStatus.FAIL, PayType.WECHAT_PAY));
						break;
					}
				}
			}
		};

	}

	@Override
	public void onCreate() {
		// register receiver for weixin
        IntentFilter intentFilter = new IntentFilter("weixin_action");
        mAct.registerReceiver(mWeixinReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this relies on onCreate having run.
        mAct.unregisterReceiver(mWeixinReceiver);
	}

	@Override
	public void pay() {
		// The token request uses payId and modou from the shared PayDataKeeper. Every path below,
		// success or failure, hides the progress indicator.
		ApiPay.instance(mAct).thirdPay(
                7,
        		PayDataKeeper.ins().payId,
                PayDataKeeper.ins().modou,
                new UICallback<CheckOutData>(){

					@Override
					public void onSuccess(CheckOutData data) {
						
						final WeChatPayUtil thirdPayUtil = WeChatPayUtil.instance();
                    	// When WeChat is missing, the method toasts, opens the store page and
                    	// returns without any PaymentResult callback.
                    	if (!thirdPayUtil.getWeixin(mAct).isWXAppInstalled()) {//first: if app is installed
                    		mAct.hideProgress();
                            PinkToast.makeText(mAct, mAct.getString(R.string.paysdk_pay_not_install_weixin), Toast.LENGTH_SHORT).show();
                            toMarket();
    						return ;
                        }
                        
                		// minimum WeChat API level that supports pay
                		boolean isPaySupported =
                				thirdPayUtil.getWeixin(mAct).getWXAppSupportAPI() >= 570425345;
                    	// A supported API level below the constant above is handled just like a
                    	// missing app: toast, store page, no callback.
                    	if (!isPaySupported) {//second: if app supports pay
                    		mAct.hideProgress();
                    		PinkToast.makeText(mAct, mAct.getString(R.string.paysdk_pay_low_version_weixin), Toast.LENGTH_SHORT).show();
                    		toMarket();
    						return ; 
                    	}
                        //real pay operation
                        PayReq req = new PayReq();
                    	// appId comes from SDK settings and the other fields from the server
                    	// token. The numeric timestamp is turned into a String for PayReq.
                    	req.appId = SDKDataKeeper.ins().wxAppId;
                		req.partnerId = data.getResult().weChatToken.getPartnerid();
                		req.prepayId = data.getResult().weChatToken.getPrepayid();
                		req.nonceStr = data.getResult().weChatToken.getNoncestr();
                		req.timeStamp = String.valueOf(data.getResult().weChatToken.timestamp);
                		req.packageValue = data.getResult().weChatToken.getPackageValue();
                		req.sign = data.getResult().weChatToken.getSign();
                		thirdPayUtil.getWeixin(mAct).sendReq(req);
						// Set only after sendReq, so the receiver accepts the next broadcast as
						// this request's result.
						mHadWeChatPayRequest = true;
                    	mAct.hideProgress();
                    }

					@Override
					public void onFailure(int code, String msg) {
						// A failed token request only hides progress. No PaymentResult goes to the
						// caller.
						mAct.hideProgress();
					}});		
	}

    private void toMarket(){
    	Utils.toMarket(mAct, "com.tencent.mm");
    }
}
