/*
 * Starts the pay SDK cashier desk activity, either from a CashierDeskPayParams through launch or
 * from builder-made CashierDeskParams through gotoCashierDesk. Both paths pick the Maibei
 * installment desk or MGCashierDeskAct from a flag in extraParams. They put a PayRequest of pay
 * id, modou and partner id, the trade type and the extra map into the Intent. They also store the
 * pay listener in GlobalPayListener and any behavior implementation in CashierDeskConfigs before
 * starting the activity. These are static settings, so each launch replaces the listener left by
 * the previous one.
 */
package com.brivazo.mgjpaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.cashierdesk.CashierDeskConfigs;
import com.brivazo.mgjpaysdk.cashierdesk.MGCashierDeskAct;
import com.brivazo.mgjpaysdk.data.keeper.GlobalPayListener;
import com.brivazo.mgjpaysdk.pay.direct.maibei.MaibeiInstallmentCashierDeskAct;
import com.brivazo.mgjpaysdk.pay.third.wechat.WeChatPayUtil;
import com.brivazo.mgjpaysdk.payorderinstallment.IInstallmentDataRequester;
import com.brivazo.pfservicemodule.paysdk.CashierDeskPayParams;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.StandardCashierDeskBehaviorImpl;
import com.brivazo.pfservicemodule.paysdk.TradeBizType;

import java.util.HashMap;

public class PaySDKLauncher {

    /**
     * Key looked up in extraParams; the desk switches to the Maibei installment activity only when
     * its value is exactly YES.
     */
    private static final String USE_MAIBEI_INSTALLMENT_CASHIERDESK = "paysdk_use_maibei_installment_cashierdesk";

    private static final String YES = "YES";

    public PaySDKLauncher() {
        // Boolean.FALSE unboxes to false, so this block never runs and only leaves a reference to
        // BreakPreverified; the same pattern recurs in the constructors below.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Builder path: unlike launch it also hands wxAppId to WeChatPayUtil, and it stores the
     * listener and behavior before startActivity so they are in place when the desk opens.
     */
    private static void gotoCashierDesk(CashierDeskParams params) {
        Intent intent = new Intent(params.ctx, params.useMaibeiInstallmentCashierDesk() ?
                MaibeiInstallmentCashierDeskAct.class : MGCashierDeskAct.class);
        PayRequest baseParam = new PayRequest(params.payId, params.modou, params.partnerId);
        intent.putExtra("extra_serial_base_params", baseParam);
        intent.putExtra("tradeBizType", params.tradeBizType);
        intent.putExtra("extraParams", params.extraParams);
        WeChatPayUtil.instance().setWxAppId(params.wxAppId);
        GlobalPayListener.setOnPayListener(params.listener);
        // A null behavior keeps whatever CashierDeskConfigs already holds from an earlier launch
        // instead of clearing it.
        if (null != params.behaviorImpl) {
            CashierDeskConfigs.setBehaviorImpl(params.behaviorImpl);
        }
        params.ctx.startActivity(intent);
    }

    private static CashierDeskParams.CashierCreator with(@NonNull Context ctx, @NonNull String pid, @NonNull String payId,
                                                         @NonNull OnPayListener listener) {
        // Only an Activity is accepted, so a Context such as the Application fails here with
        // IllegalArgumentException before any builder exists.
        if(!(ctx instanceof Activity)){
            throw new IllegalArgumentException("Context must be Activity, ctx = " + ctx);
        }
        return new CashierDeskParams.CashierCreator(ctx, pid, payId, listener);
    }

    public static void launch(CashierDeskPayParams params) {
        // When isValid() is false the method returns silently: no activity starts and the listener
        // is neither registered nor called.
        if(params.isValid()) {
            Intent intent = new Intent(params.getAct(), params.useMaibeiInstallmentCashierDesk() ?
                    MaibeiInstallmentCashierDeskAct.class : MGCashierDeskAct.class);
            PayRequest baseParam = new PayRequest(params.getPayId(), params.getModou(), params.getPartnerId());
            intent.putExtra("extra_serial_base_params", baseParam);
            intent.putExtra("tradeBizType", params.getTradeBizType());
            intent.putExtra("extraParams", params.getExtraParams());
            GlobalPayListener.setOnPayListener(params.getListener());
            StandardCashierDeskBehaviorImpl behaviorImpl = params.getBehaviorImpl();
            if(behaviorImpl != null) {
                CashierDeskConfigs.setBehaviorImpl(behaviorImpl);
            }
            params.getAct().startActivity(intent);
        }
    }

    /**
     * Values copied from a CashierCreator at build time; go() hands them to gotoCashierDesk.
     */
    private static class CashierDeskParams {
        private Context ctx;
        private OnPayListener listener;
        private String wxAppId;
        private int modou;
        private String payId;
        private TradeBizType tradeBizType;
        private String pid;
        private String partnerId;
        private HashMap<String, String> extraParams;
        private StandardCashierDeskBehaviorImpl behaviorImpl;

        private CashierDeskParams(CashierCreator creator) {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            this.ctx = creator.ctx;
            this.listener = creator.listener;
            this.wxAppId = creator.wxAppId;
            this.modou = creator.modou;
            this.payId = creator.payId;
            this.tradeBizType = creator.tradeBizType;
            this.pid = creator.pid;
            this.partnerId = creator.partnerId;
            // Only the map reference is assigned, so later changes to the caller's map are seen
            // through these params.
            this.extraParams = creator.extraParams;
            this.behaviorImpl = creator.behaviorImpl;
        }

        public void go() {
            PaySDKLauncher.gotoCashierDesk(this);
        }

        private boolean useMaibeiInstallmentCashierDesk() {
            // A null map or any value other than exactly YES, for example "yes", yields false and
            // selects MGCashierDeskAct.
            return extraParams != null && YES.equals(extraParams.get(USE_MAIBEI_INSTALLMENT_CASHIERDESK));
        }

        /**
         * Fluent builder: the constructor sets the required values and defaults, each setter
         * overwrites one field and returns this, and build() copies the current fields into a new
         * CashierDeskParams.
         */
        public static class CashierCreator {
            private Context ctx;
            private String payId;
            private String pid;
            private TradeBizType tradeBizType;
            private int modou;
            private String partnerId;
            private String wxAppId;
            private HashMap<String, String> extraParams;
            private OnPayListener listener;
            private StandardCashierDeskBehaviorImpl behaviorImpl;

            private CashierCreator(Context ctx, String pid, String payId, OnPayListener listener) {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
                this.ctx = ctx;
                this.pid = pid;
                this.payId = payId;
                this.listener = listener;
                // Defaults when the setters are not called: TradeBizType.Other, zero modou, empty
                // partner and WeChat ids; extraParams and behaviorImpl stay null.
                this.tradeBizType = TradeBizType.Other;
                this.modou = 0;
                this.partnerId = "";
                this.wxAppId = "";
            }

            public CashierCreator modou(int modouUse) {
                modou = modouUse;
                return this;
            }

            public CashierCreator partnerId(String partnerId) {
                this.partnerId = partnerId;
                return this;
            }

            public CashierCreator tradeBizType(TradeBizType tradeBizType) {
                this.tradeBizType = tradeBizType;
                return this;
            }

            public CashierCreator wxAppId(String wxAppId) {
                this.wxAppId = wxAppId;
                return this;
            }

            public CashierCreator extraParams(HashMap<String, String> extraParams) {
                this.extraParams = extraParams;
                return this;
            }

            public CashierCreator cashierdeskBehaviorImpl(StandardCashierDeskBehaviorImpl behaviorImpl) {
                this.behaviorImpl = behaviorImpl;
                return this;
            }

            /**
             * The requester is ignored and nothing is stored; the method only returns this so
             * chained calls still compile.
             */
            @Deprecated
            public CashierCreator installmentRequester(IInstallmentDataRequester installmentRequester) {
                return this;
            }

            public CashierDeskParams build() {
                return new CashierDeskParams(this);
            }
        }
    }
}
