/*
 * Holds the parameters for starting a payment. Only Builder can build it, because the constructor
 * is private and copies each builder field exactly once. The builder takes the three required
 * values up front and the optional ones through chained setters. build does not check anything, so
 * callers use isValid before starting the cashier desk. The extras map is stored by reference, so
 * the builder's caller and these params share the same map.
 */
package com.brivazo.pfservicemodule.paysdk;

import android.app.Activity;

import java.util.HashMap;

/**
 * What the app hands the pay SDK to start a payment: the activity, the payId and the listener,
 * plus the optional modou, partner, trade type, extra params and cashier desk behavior.
 */
public class CashierDeskPayParams {

    /**
     * Key looked up in extraParams to choose the installment cashier desk.
     */
    private static final String USE_MAIBEI_INSTALLMENT_CASHIERDESK = "paysdk_use_maibei_installment_cashierdesk";

    /**
     * Compared with equals, so the match is case-sensitive: "yes" does not count.
     */
    private static final String YES = "YES";

    private final Activity act;
    private final String payId;
    private final OnPayListener listener;
    private final int modou;
    private final String partnerId;
    private final TradeBizType tradeBizType;
    private final HashMap<String, String> extraParams;
    private final StandardCashierDeskBehaviorImpl behaviorImpl;

    private CashierDeskPayParams(Builder builder) {
        act = builder.act;
        payId = builder.payId;
        listener = builder.listener;
        modou = builder.modou;
        partnerId = builder.partnerId;
        tradeBizType = builder.tradeBizType;
        extraParams = builder.extraParams;
        behaviorImpl = builder.behaviorImpl;
    }

    /**
     * A payment needs an activity to start from, a payId and a listener for its result.
     */
    public boolean isValid() {
        // An empty payId counts as missing, the same as a null one.
        return act != null && payId != null && payId.length() > 0 && listener != null;
    }

    public Activity getAct() {
        return act;
    }

    public String getPayId() {
        return payId;
    }

    public OnPayListener getListener() {
        return listener;
    }

    public int getModou() {
        return modou;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public TradeBizType getTradeBizType() {
        return tradeBizType;
    }

    /**
     * This is the very map passed to the builder, and it is null when none was given.
     */
    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * Null unless the app supplied its own behavior.
     */
    public StandardCashierDeskBehaviorImpl getBehaviorImpl() {
        return behaviorImpl;
    }

    public boolean useMaibeiInstallmentCashierDesk() {
        // A null map, a missing key or any value other than exactly "YES" all give false.
        return extraParams != null && YES.equals(extraParams.get(USE_MAIBEI_INSTALLMENT_CASHIERDESK));
    }

    public static class Builder {
        private Activity act;
        private String payId;
        private OnPayListener listener;
        /**
         * Stays 0 unless modou is set.
         */
        private int modou;
        /**
         * Defaults to an empty partner and TradeBizType.Other when the setters are not called.
         */
        private String partnerId = "";
        private TradeBizType tradeBizType = TradeBizType.Other;
        private HashMap<String, String> extraParams;
        private StandardCashierDeskBehaviorImpl behaviorImpl;

        public Builder(Activity act, String payId, OnPayListener listener) {
            this.act = act;
            this.payId = payId;
            this.listener = listener;
        }

        /**
         * Each setter returns the builder for chaining; calling one twice keeps the last value.
         */
        public Builder modou(int modou) {
            this.modou = modou;
            return this;
        }

        public Builder partnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder tradeBizType(TradeBizType tradeBizType) {
            this.tradeBizType = tradeBizType;
            return this;
        }

        public Builder extraParams(HashMap<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder cashierdeskBehaviorImpl(StandardCashierDeskBehaviorImpl behaviorImpl) {
            this.behaviorImpl = behaviorImpl;
            return this;
        }

        /**
         * Builds even when the required values are null or empty; isValid reports that afterwards.
         */
        public CashierDeskPayParams build() {
            return new CashierDeskPayParams(this);
        }
    }
}
