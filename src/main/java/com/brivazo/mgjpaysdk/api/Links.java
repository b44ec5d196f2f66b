/*
 * Builds cashier endpoint addresses and MWP API descriptors for the pay types in PayConst. A
 * static table maps six pay types to path segments. urlForPayType places the segment between the
 * cashier root and the version suffix, while mwpInfoForPayType picks an MWP API name at version 1.
 */
package com.brivazo.mgjpaysdk.api;

import com.brivazo.mgjpaysdk.pay.PayConst;
import com.brivazo.mgjpfcommon.api.MWPInfo;

import java.util.HashMap;
import java.util.Map;

public class Links {

	/**
	 * Ends with a slash, so only the version suffix needs a leading one.
	 */
	public static final String CASHIER_ROOT = "https://f.paycenter.example/pay/api/cashier/";

	public static final String CASHIER_API_VERSION = "/v1";

	public static final String CHECKOUT_DESK_URL = CASHIER_ROOT + "cashier" + CASHIER_API_VERSION;

	/**
	 * Filled once in the static block below and shared by every caller as a public mutable map.
	 */
	public static final Map<Integer, String> payTypeToPath = new HashMap<Integer, String>();

	static {
		payTypeToPath.put(PayConst.BALANCE, "balancePay");
		payTypeToPath.put(PayConst.FUND, "fundBalancePay");
		payTypeToPath.put(PayConst.MAILO, "mailoPay");
		payTypeToPath.put(PayConst.UP_PAY, "getUpToken");
		payTypeToPath.put(PayConst.WEIXIN_PAY, "weChatPay");
		payTypeToPath.put(PayConst.ALI_PAY, "aliPay");
	}

	/**
	 * For example, PayConst.BALANCE gives the root, then balancePay, then /v1.
	 */
	public static String urlForPayType(int payType) {
		return CASHIER_ROOT + payTypeToPath.get(payType) + CASHIER_API_VERSION;
	}

	/**
	 * Covers only BALANCE, FUND and MAILO; any other pay type returns an MWPInfo whose apiName is
	 * null.
	 */
	public static MWPInfo mwpInfoForPayType(int payType) {
		String apiName = null;
		switch (payType) {
			case PayConst.BALANCE:
				apiName = "mwp.pay_cashier.balancePay";
				break;
			case PayConst.FUND:
				apiName = "mwp.pay_cashier.fundPay";
				break;
			case PayConst.MAILO:
				apiName = "mwp.pay_cashier.maibeiPay";
				break;
		}
		return new MWPInfo(apiName, 1);
	}

}
