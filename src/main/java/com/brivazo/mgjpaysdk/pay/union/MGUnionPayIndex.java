/*
 * Starts the UnionPay flow. It resets the shared UpDataKeeper and stores payId, modou and the
 * listener there. Then it shows progress, fetches the index data, saves it, and opens the
 * card-number screen when no card is bound or the card-list screen otherwise. ctx is cast to
 * FundBaseAct, so any other Context throws ClassCastException.
 */
package com.brivazo.mgjpaysdk.pay.union;

import android.content.Context;

import com.bellano.api.UICallback;
import com.brivazo.mgjpaysdk.api.ApiUp;
import com.brivazo.mgjpaysdk.data.keeper.UpDataKeeper;
import com.brivazo.mgjpaysdk.data.model.BankCardItem;
import com.brivazo.mgjpaysdk.data.model.UpIndexData;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Entrance of UnionPay
 */
public class MGUnionPayIndex {

    public static void show(final Context ctx, String payId, int modou, OnPayListener listener){

        // Clearing first keeps data from an earlier payment out of this flow before the new values
        // are set.
        UpDataKeeper.ins().clean();
        UpDataKeeper.ins().payId = payId;
        UpDataKeeper.ins().modou = modou;
        UpDataKeeper.ins().setOnPayListener(listener);
        ((FundBaseAct)ctx).showProgressWhenSubmitted();
        ApiUp.getInstance(ctx).getUpIndex(payId, modou, new UICallback<UpIndexData>(){
            @Override
            public void onSuccess(UpIndexData data) {

            	ArrayList<BankCardItem> lBankList = data.getResult().getBindList();
                // A Gson round trip copies the API result into the other UpIndexData class,
                // matching fields by their JSON names, and stores it for the screens opened next.
                UpDataKeeper.ins().upIndexData = new Gson().fromJson(new Gson().toJson(data.getResult()), com.brivazo.mgjpaysdk.data.UpIndexData.class);
                // An empty bind list leads to card-number entry. One or more bound cards leads to
                // the list.
                if (lBankList.size() == 0){
					MGUnionPayCardNumberAct.show(ctx, 0);
				} else {
					MGUnionPayCardListAct.show(ctx, 0);
				}
                ((FundBaseAct)ctx).hideProgress();
                
            }
            @Override
            public void onFailure(int code, String msg) {
                ((FundBaseAct) ctx).hideProgress();
            }
        });
    }

}
