package com.brivazo.mgjpaysdk.data.keeper;

import android.content.Context;
import android.view.View;

import com.brivazo.mgjpaysdk.adapter.PayItemsAdapter;
import com.brivazo.mgjpaysdk.pay.third.wechat.WeChatPayUtil;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;

/**
 * What the older pay flow reads of the SDK's set-up: the partner id, the WeChat app id, the
 * cashier desk's behaviour and the app's pay listener.
 */
public class SDKDataKeeper {
    private static SDKDataKeeper instance;

    public String pid;
    public String wxAppId;
    private final CashierDeskBehavior mBehaviorImpl = new CashierDeskBehavior();

    private SDKDataKeeper() {
    }

    /** The keeper, with the partner id and WeChat app id the SDK holds now. */
    public static synchronized SDKDataKeeper ins() {
        if (instance == null) {
            instance = new SDKDataKeeper();
        }
        instance.pid = PartnerIdHolder.partnerId();
        instance.wxAppId = WeChatPayUtil.instance().getWxAppId();
        return instance;
    }

    public CashierDeskBehavior getBehaviorImpl() {
        return mBehaviorImpl;
    }

    /** Hands the result of the order being paid to the app's pay listener. */
    public void invokeOnPayListener(Context context, PaymentResult result) {
        PayDataKeeper data = PayDataKeeper.ins();
        GlobalPayListener.invokeOnPayListener(new PayRequest(data.payId, data.modou, pid), result);
    }

    /** What the payment list does on its "more payments" row: shows the folded payments. */
    public static class CashierDeskBehavior {
        public void showMorePayItems(FundBaseAct act, PayItemsAdapter adapter, View showMoreView) {
            adapter.preShowMore();
            adapter.expandPayItems(showMoreView);
        }
    }
}
