/*
 * Starts a UnionPay card payment. pay() first clears the shared UpDataKeeper singleton and stores
 * the pay id and modou amount in it. It then fetches index data through the injected
 * UnionPaymentService and opens either the card-number screen or the bound-card list, depending on
 * whether any card is bound. Both screens receive this instance's request code. The outcome comes
 * back as a UnionPayFinishedEvent on the MGEvent bus, and onEvent forwards it to the OnPayListener
 * only when the code matches. Because the constructor registers on the bus, release() is what
 * unregisters it.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.app.Activity;
import android.content.Context;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.api.UnionPaymentService;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.BankCardItem;
import com.brivazo.mgjpaysdk.data.UpIndexData;
import com.brivazo.mgjpaysdk.data.keeper.UpDataKeeper;
import com.brivazo.mgjpaysdk.otto.UnionPayFinishedEvent;
import com.brivazo.mgjpaysdk.pay.union.MGUnionPayCardListAct;
import com.brivazo.mgjpaysdk.pay.union.MGUnionPayCardNumberAct;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfcommon.subscribers.ProgressableSubscriber;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

public class NewUnionPay extends Payment {

    /**
     * Tags this payment's finish events so they can be told apart from those of other instances.
     */
    private final int mReqCode;

    @Inject
    UnionPaymentService unionPaymentService;

    @Inject
    Toaster mToaster;

    protected NewUnionPay(Activity act, PayRequest param, OnPayListener payListener) {
        super(act, param, payListener);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> breakClass = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }

        // Casting the millisecond clock to int keeps only its low 32 bits, so the code can be
        // negative. Two instances built in the same millisecond would get the same code.
        mReqCode = (int) System.currentTimeMillis();
        // Injection must happen before pay(), because show() uses unionPaymentService and onError
        // uses mToaster, and both are null until this call.
        PayComponentHolder.getPayComponent().inject(this);
        // From here until release(), this instance receives bus events, including finish events
        // meant for other payments, which onEvent filters out.
        MGEvent.register(this);
    }

    @Override
    public void pay() {
        show(mAct, mPayRequest.payId, mPayRequest.modou);
    }

    @Override
    public PayType getPayType() {
        return PayType.UP_PAY;
    }

    private void show(
            final Context ctx, String payId, int modouUse) {
        // Clearing first removes anything an earlier payment left in the shared keeper before this
        // payment's id and modou are written.
        UpDataKeeper.ins().clean();
        UpDataKeeper.ins().payId = payId;
        UpDataKeeper.ins().modou = modouUse;
        unionPaymentService.getUpIndex(payId, modouUse)
                .subscribe(new ProgressableSubscriber<UpIndexData>(mProgressable) {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> breakClass = BreakPreverified.class;
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    @Override
                    public void onNext(UpIndexData upIndexData) {
                        ArrayList<BankCardItem> list = upIndexData.getBindList();
                        // The index data is stored in the keeper before either screen is opened,
                        // so the keeper already holds it when the screen starts.
                        UpDataKeeper.ins().upIndexData = upIndexData;

                        // An empty bind list sends the user to enter a card number; one or more
                        // bound cards opens the list instead. getBindList() must not return null
                        // here.
                        if (list.size() == 0) {
                            MGUnionPayCardNumberAct.show(ctx, mReqCode);
                        } else {
                            MGUnionPayCardListAct.show(ctx, mReqCode);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's error handling runs first and the message is then
                        // shown as a toast. The pay listener is not called on this path.
                        super.onError(e);
                        mToaster.toast(e.getMessage());
                    }
                });
    }

    @Subscribe
    public void onEvent(UnionPayFinishedEvent event) {
        // Events carrying another instance's request code are ignored, so only the payment that
        // opened the screen reports the result.
        if (event.reqCode == mReqCode) {
            mOnPayListener.onPayFinished(mPayRequest, event.paymentResult);
        }
    }

    @Override
    public void release() {
        MGEvent.unregister(this);
    }
}
