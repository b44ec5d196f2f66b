/*
 * Shared constants for the bind-card flow: result keys and values, source codes 1 to 8, step
 * indices 0 to 2, and statistics event names. A static map links four of the source codes to their
 * event name strings.
 */
package com.brivazo.mgjpfbasesdk.bindcard.util;

import android.util.SparseArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PFBindCardConst {

    public static final String PARAM_RESULT_KEY = "bindcard_result";

    public static final String PARAM_RESULT_SUCCESS_VALUE = "bindcard_success";

    public static final String PARAM_RESULT_FAIL_VALUE = "bindcard_fail";

    /**
     * 提现绑卡
     */
    public static final int FROM_WITHDRAW_BINDCARD = 1;

    /**
     * 充值绑卡
     */
    public static final int FROM_RECHARGE_BINDCARD = 2;

    /***
     * 实名绑卡
     */
    public static final int FROM_REALNAME_BINDCARD = 3;

    /**
     * 绑卡列表绑卡
     */
    public static final int FROM_BANKCARD_BINDCARD = 4;
    /**
     * 理财转入绑卡
     */
    public static final int FROM_FINANCE_TRANSFERIN_BINDCARD = 5;
    /**
     * 理财转出绑卡
     */
    public static final int FROM_FINANCE_TRANSFEROUT_BINDCARD = 6;

    /**
     * 换绑手机绑卡
     */
    public static final int FROM_MOBILE_CHANGE_BINDCARD = 7;

    /**
     * 收银台绑卡
     */
    public static final int FROM_CASHIER_DESK_BINDCARD = 8;

    /**
     * Step indices start at 0, while the source codes start at 1.
     */
    public static final int FIRST_STEP = 0;

    public static final int SECOND_STEP = 1;

    public static final int THIRD_STEP = 2;

    public static final String BINDCARD_EVENT_BANKCARD = "purse_cardlist_bind_card";

    public static final String BINDCARD_EVENT_WITHDRAW = "purse_withdraw_bind_card";

    public static final String BINDCARD_EVENT_RECHARGE = "purse_recharge_bind_card";

    public static final String BINDCARD_EVENT_REALNAME = "purse_realname_bind_card";

    /**
     * Only the withdraw, recharge, real-name and card-list sources (codes 1 to 4) have entries, so
     * get() returns null for codes 5 to 8.
     */
    public static final SparseArray<String> bindCardEventMap;

    /**
     * Source retention and no members, so it is dropped at compile time and enforces nothing by
     * itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BindCardBizType {}

    static {
        // Runs once when the class loads, so the map is filled before any code can read
        // bindCardEventMap.
        bindCardEventMap = new SparseArray<String>();
        bindCardEventMap.put(FROM_WITHDRAW_BINDCARD, BINDCARD_EVENT_WITHDRAW);
        bindCardEventMap.put(FROM_RECHARGE_BINDCARD, BINDCARD_EVENT_RECHARGE);
        bindCardEventMap.put(FROM_REALNAME_BINDCARD, BINDCARD_EVENT_REALNAME);
        bindCardEventMap.put(FROM_BANKCARD_BINDCARD, BINDCARD_EVENT_BANKCARD);
    }
}
