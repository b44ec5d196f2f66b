/*
 * Sends cashier requests and turns multi-step payments into single RxJava chains. Simple calls
 * post one PFRequest through pfApi. The shortcut card pay and SMS flows first wait for a key from
 * keyProvider and encrypt sensitive fields with it. They then post a request that returns
 * AsyncInfo and hand it to asyncApi, which polls for the final result that is then unwrapped.
 * cardPay reads all its inputs from the PayDataKeeper singleton, so that keeper must be filled
 * before the chain runs.
 */
package com.brivazo.mgjpaysdk.api;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.RawCallback;
import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.mgjpaysdk.data.MoguPayResult;
import com.brivazo.mgjpaysdk.data.PreShortcutPayResponse;
import com.brivazo.mgjpaysdk.data.QuerySmsResultData;
import com.brivazo.mgjpaysdk.data.TradeMarkData;
import com.brivazo.mgjpaysdk.data.WeChatPayAsyncData;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.data.PFAlipayResponseData;
import com.brivazo.mgjpfbasesdk.data.PFShortcutPayResult;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.bindcard.util.AESUtil;
import com.brivazo.mgjpfbasesdk.utils.PFAppUtils;
import com.brivazo.mgjpfcommon.api.MWPInfo;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.asyncapi.AsyncInfo;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncResult;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class PaymentService {

	public static final String REQ_API_F_CASHIER_PRE = "https://f.paycenter.example/pay/api/cashier/";
	public static final String REQ_API_F_SUF = "/v1";
	public static final int API_FAILURE_CODE = 0;

	private final PFApi pfApi;
	private final MGPreferenceManager preferenceManager;
	private final EncryptionKeyProvider keyProvider;
	private final PFAsyncApi asyncApi;

	public PaymentService(PFApi pfApi, MGPreferenceManager preferenceManager, EncryptionKeyProvider keyProvider, PFAsyncApi asyncApi) {
		this.pfApi = pfApi;
		this.preferenceManager = preferenceManager;
		this.keyProvider = keyProvider;
		this.asyncApi = asyncApi;
	}


	/**
	 * Places a cashier endpoint name between the fixed root and the /v1 suffix, so
	 * readMaibeiProtocols becomes the root followed by readMaibeiProtocols/v1, the same shape
	 * Links.urlForPayType builds.
	 */
	public static String genCashierReq(String target) {
		return REQ_API_F_CASHIER_PRE + target + REQ_API_F_SUF;
	}

	/**
	 * Tells the cashier that the user has read the credit pay's new protocols.
	 */
	public void notifyMaibeiProtocolsRead(RawCallback callback) {
		// Posts an empty parameter map; the outcome reaches the caller only through callback.
		BaseApi.getInstance().post(genCashierReq("readMaibeiProtocols"), new HashMap<String, String>(), true, callback);
	}

	/**
	 * Opens the credit granted in advance for credit pay.
	 */
	public static void openPayMaibeiPreCredit(RawCallback callback) {
		BaseApi.getInstance().post(genCashierReq("openMaibeiPreCredit"), new HashMap<String, String>(), true, callback);
	}

	/**
	 * Writes freePwdEnable as 1 or 0 into the caller's own map before posting, so that map must be
	 * mutable and keeps the entry afterwards.
	 */
	public Observable<PreShortcutPayResponse> preShortcutPay(Map<String, String> params) {
		params.put("freePwdEnable", String.valueOf(freePwdEnabled() ? 1 : 0));

		PFRequest<PreShortcutPayResponse> request = PFRequest.post("mwp.pay_cashier.preShortCutPay", 1, params, PreShortcutPayResponse.class);
		return pfApi.request(request);
	}

	/**
	 * The preference defaults to true when absent, so free password counts as enabled until it is
	 * stored as false.
	 */
	private boolean freePwdEnabled() {
		boolean result = false;
		try {
			// if there is an exception, do not use free password
			result = preferenceManager.getBoolean("freePassWordEnable", true);
		} catch (Exception ignored) {}
		return result;
	}

	/**
	 * Poll result type handed to asyncApi for the shortcut pay; the last step of cardPay emits
	 * only its bizdata.
	 */
	public class PFShortcutPayQueryResult extends PFAsyncResult {
		PFShortcutPayResult bizdata;
	}

	/**
	 * 快捷支付后续处理
	 */
	public Observable<PFShortcutPayResult> cardPay() {
		// Runs four steps in order: build params once the key arrives, post shortcutPayment for an
		// AsyncInfo, poll with type pay, then unwrap bizdata. An error in any step ends the chain
		// before the later steps run.
		return keyProvider.get()
						.map(new Func1<String, HashMap<String, String>>() {
							@Override
							public HashMap<String, String> call(String key) {
								PayDataKeeper keeper = PayDataKeeper.ins();
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("payId", keeper.payId);
								params.put("bindId", keeper.bindId);
								params.put("outPayId", keeper.outPayId);
								// Sent as 1 or 0; verifyCode and tradeMark below are added only
								// when non-empty.
								params.put("isFreeSmsCode", keeper.isFreeSmsCode ? "1" : "0");

								if(!TextUtils.isEmpty(keeper.verifyCode)) {
									params.put("verifyCode", keeper.verifyCode);
								}
								if(!TextUtils.isEmpty(keeper.tradeMark)) {
									params.put("tradeMark", keeper.tradeMark);
								}

								// A password token takes precedence. The raw password is encrypted
								// with the key and sent as pwd only when no token is set, and
								// neither field is sent when both are empty.
								if(!TextUtils.isEmpty(keeper.passwordToken)) {
									params.put("passwordToken", keeper.passwordToken);
								} else if(!TextUtils.isEmpty(keeper.password)) {
									params.put("pwd", PFPasswordManager.getEncryptedPwd(keeper.password, key));
								}

								if(!TextUtils.isEmpty(keeper.secNo)) {
									// If encryption throws, no payment request is sent.
									try {
										// The security code is sent only in AES-encrypted form,
										// using the same key as the password.
										params.put("secNo", AESUtil.encrypt(keeper.secNo, key));
									} catch (Exception e) {
										throw new IllegalStateException(e);
									}
								}
								return params;
							}})
						.flatMap(new Func1<HashMap<String, String>, Observable<AsyncInfo>>() {
							@Override
							public Observable<AsyncInfo> call(HashMap<String, String> params) {
								PFRequest<AsyncInfo> request = PFRequest.post("mwp.pay_cashier.shortcutPayment", 1, params, AsyncInfo.class);
								return pfApi.request(request);
							}
						})
						.flatMap(new Func1<AsyncInfo, Observable<PFShortcutPayQueryResult>>() {
							@Override
							public Observable<PFShortcutPayQueryResult> call(AsyncInfo asyncInfo) {
								// Read again from the keeper after the payment request returns;
								// when present, it is passed to PFAppUtils.installDC before
								// polling starts.
								String verifyCode = PayDataKeeper.ins().verifyCode;
								if(!TextUtils.isEmpty(verifyCode)) {
									PFAppUtils.installDC("4", verifyCode);
								}

								HashMap<String, String> params = new HashMap<String, String>();
								params.put("type", "pay");
								params.put("outPayId", PayDataKeeper.ins().outPayId);
								// Polls with the same outPayId that went into the payment request,
								// typed as PFShortcutPayQueryResult so the next step can read
								// bizdata.
								return asyncApi.queryAsyncQuery(asyncInfo, params, PFShortcutPayQueryResult.class);
							}
						})
						.map(new Func1<PFShortcutPayQueryResult, PFShortcutPayResult>() {
							@Override
							public PFShortcutPayResult call(PFShortcutPayQueryResult pfShortcutPayQueryResult) {
								return pfShortcutPayQueryResult.bizdata;
							}
						});
	}

	public Observable<TradeMarkData> requestSmsCodeForCard(final String payId, final String outPayId, final BankCard card) {
		// The ids, bindId and tradeMark are captured when the method is called, while secNo is
		// encrypted later inside the chain and added to this same map.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("bindId", card.bindId);
		params.put("payId", payId);
		params.put("outPayId", outPayId);
		if(!StringUtils.isEmpty(card.tradeMark)) {
			params.put("tradeMark", card.tradeMark);
		}

		return keyProvider.get()
						.flatMap(new Func1<String, Observable<AsyncInfo>>() {
							@Override
							public Observable<AsyncInfo> call(String key) {
								// An encryption failure is logged and no SMS request is sent.
								try {
									if(!StringUtils.isEmpty(card.secNo)) {
										params.put("secNo", AESUtil.encrypt(card.secNo, key));
									}
								} catch (Exception e) {
									LogUtils.logStackTrace(e);
									return Observable.error(e);
								}
								// Marks the SMS send as async; the response is read as AsyncInfo,
								// which the next step polls with type sms and the same outPayId.
								params.put("async", String.valueOf(1));
								final PFRequest<AsyncInfo> step1Request = PFRequest.post("mwp.pay_cashier.shortcutSendSms", 1, params, AsyncInfo.class);
								return pfApi.request(step1Request);
							}
						})
						.flatMap(new Func1<AsyncInfo, Observable<QuerySmsResultData>>() {
							@Override
							public Observable<QuerySmsResultData> call(AsyncInfo asyncInfo) {
								Map<String, String> params = new HashMap<String, String>();
								params.put("type", "sms");
								params.put("outPayId", outPayId);
								return asyncApi.queryAsyncQuery(asyncInfo, params, QuerySmsResultData.class);
							}
						})
						.map(new Func1<QuerySmsResultData, TradeMarkData>() {
							@Override
							public TradeMarkData call(QuerySmsResultData querySmsResultData) {
								// Emits only the TradeMarkData carried in the poll result.
								return querySmsResultData.getResult();
							}
						});
	}




	public Observable<WeChatPayAsyncData> requestWeChatTokenAsync(Map<String, String> params) {
		PFRequest<WeChatPayAsyncData> request = PFRequest.post("mwp.pay_cashier.wechatPay", 1, params, WeChatPayAsyncData.class);
		return pfApi.request(request);
	}

	public Observable<PFAlipayResponseData> alipay(Map<String, String> params) {
		PFRequest<PFAlipayResponseData> request = PFRequest.post("mwp.pay_cashier.aliPay", 1, params, PFAlipayResponseData.class);
		return pfApi.request(request);
	}

	/**
	 * Gets the endpoint from Links.mwpInfoForPayType, so only BALANCE, FUND and MAILO yield an
	 * apiName. The key comes from EncryptionKeyProvider.getInstance() rather than the injected
	 * keyProvider, and pwd is added to the caller's map only when encryption yields non-empty
	 * text.
	 */
	public Observable<MoguPayResult> moguDirectPay(int payType, final Map<String, String> params, final String pwd) {
		final MWPInfo info = Links.mwpInfoForPayType(payType);
		return EncryptionKeyProvider.getInstance().get()
						.flatMap(new Func1<String, Observable<MoguPayResult>>() {
							@Override
							public Observable<MoguPayResult> call(String key) {
								String encPwd = PFPasswordManager.getEncryptedPwd(pwd, key);
								if(!TextUtils.isEmpty(encPwd)) {
									params.put("pwd", encPwd);
								}
								PFRequest<MoguPayResult> request = PFRequest.post(info.apiName, info.apiVersion, params, MoguPayResult.class);
								return pfApi.request(request);
							}
						});
	}

}
