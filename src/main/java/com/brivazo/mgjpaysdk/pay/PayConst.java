/*
 * Integer codes for each payment way, with lookup tables that map a code to its PayType and to a
 * path name.
 */
package com.brivazo.mgjpaysdk.pay;

import android.util.SparseArray;

import com.brivazo.pfservicemodule.paysdk.PayType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayConst {

    /**
     * Codes run from 0 to 9 and are the keys of both SparseArray tables below and the cases that
     * PayTask switches on.
     */
    public static final int OTHER = 0;
    public static final int BALANCE = 1;
    public static final int FUND = 2; // 基金余额支付
    public static final int MAILO = 3; // 埋呗支付
    public static final int CARD = 4;
    public static final int ADD_NEW = 5; // 快捷支付-添加新卡
    public static final int UP_PAY = 6; // 银联支付
    public static final int WEIXIN_PAY = 7; // 微信支付
    public static final int ALI_PAY = 8; // 支付宝支付
    public static final int MY_MAN_PAY = 9;


    // 直接支付类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface DirectPayType {}

    // 第三方支付类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThirdPayType {}

    /**
     * Marker for any payment code, used on the payType of PayTask.pay; SOURCE retention keeps it
     * out of class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AllPayType {}

    /**
     * CARD and ADD_NEW both map to SHORTCUT, so a PayType alone cannot tell an existing card from
     * a new one.
     */
    public static final SparseArray<PayType> PayTypeMap = new SparseArray<>();
    static {
        PayTypeMap.put(OTHER, PayType.OTHER);
        PayTypeMap.put(BALANCE, PayType.BALANCE);
        PayTypeMap.put(FUND, PayType.FUND);
        PayTypeMap.put(MAILO, PayType.MAILO);
        PayTypeMap.put(CARD, PayType.SHORTCUT);
        PayTypeMap.put(ADD_NEW, PayType.SHORTCUT);
        PayTypeMap.put(UP_PAY, PayType.UP_PAY);
        PayTypeMap.put(WEIXIN_PAY, PayType.WECHAT_PAY);
        PayTypeMap.put(ALI_PAY, PayType.ALI_PAY);
        PayTypeMap.put(MY_MAN_PAY, PayType.MY_MAN_PAY);
    }

    /**
     * No path exists for OTHER, CARD, ADD_NEW or MY_MAN_PAY, so SparseArray.get returns null for
     * those codes.
     */
    public static final SparseArray<String> pathMap = new SparseArray<>();
    static {
        pathMap.put(BALANCE, "balancePay");
        pathMap.put(FUND, "fundBalancePay");
        pathMap.put(MAILO, "mailoPay");
        pathMap.put(UP_PAY, "getUpToken");
        pathMap.put(WEIXIN_PAY, "weChatPay");
        pathMap.put(ALI_PAY, "aliPay");
    }

}
