/*
 * Collects a new bank card number for a union-pay order, showing the order text, price and an
 * optional notice from the index data cached in UpDataKeeper. A formatting text watcher enables
 * the next button only while the entered number passes its length check. A tap on next stores the
 * number in the keeper and sends a pre-payment request. On success the reply's out pay id,
 * protocol URL and card info go to the keeper and the card-info screen opens with the same request
 * code.
 */
package com.brivazo.mgjpaysdk.pay.union;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.api.BankCard;
import com.brivazo.mgjpaysdk.api.PayParams;
import com.brivazo.mgjpaysdk.data.UpIndexData;
import com.brivazo.mgjpaysdk.data.UpInfoData;
import com.brivazo.mgjpaysdk.data.keeper.UpDataKeeper;
import com.brivazo.mgjpfbasesdk.utils.PFBankCardNumberFormattingTextWatcher;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.squareup.otto.Subscribe;

import rx.Subscription;

public class MGUnionPayCardNumberAct extends MGUnionPayBaseAct {
    /**
     * Holds the same key as the "req_code" literal used by the card-list screen.
     */
    public static final String EXTRA_STRING_REQUEST_CODE = "req_code";

    private TextView mOrderDescTv;
    private TextView mPriceTv;
    private TextView mNoticeTv;
    private EditText mCardNumEt;
    private CheckBox rememberCardNumCb;
    private Button mNextBtn;

    /**
     * Blocks a second pre-payment request while one is in flight; it is cleared in both onNext and
     * onError.
     */
    private boolean isPreUpPaying = false;
    private int mReqCode;

    public static void show(Context ctx, int reqCode) {
        Intent intent = new Intent(ctx, MGUnionPayCardNumberAct.class);
        intent.putExtra(EXTRA_STRING_REQUEST_CODE, reqCode);
        ctx.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.paysdk_up_card_num_act;
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        mReqCode = intent.getIntExtra(EXTRA_STRING_REQUEST_CODE, 0);
    }

    @Override
    protected void setupSubViews() {
        mOrderDescTv = (TextView) mLayoutBody.findViewById(R.id.up_card_num_order_desc_tv);
        mPriceTv = (TextView) mLayoutBody.findViewById(R.id.up_card_num_order_price_tv);
        mNoticeTv = (TextView) mLayoutBody.findViewById(R.id.up_notice_tv);
        mCardNumEt = (EditText) mLayoutBody.findViewById(R.id.up_captcha_card_num_et);
        mNextBtn = (Button) mLayoutBody.findViewById(R.id.next_btn);
        rememberCardNumCb = (CheckBox) mLayoutBody.findViewById(R.id.up_card_num_remember_cb);
        initView();
    }

    private void initView() {
        // If no index data is cached, nothing is filled in and the next button never gets a
        // listener.
        final UpIndexData data = UpDataKeeper.ins().upIndexData;
        if (data != null) {
            mOrderDescTv.setText(data.getOrderDesc());
            mPriceTv.setText(data.getFinalPrice());
            if (!TextUtils.isEmpty(data.getNotice())) {
                mNoticeTv.setVisibility(View.VISIBLE);
                mNoticeTv.setText(data.getNotice());
            } else {
                mNoticeTv.setVisibility(View.GONE);
            }
            // Starts disabled until the watcher reports a valid length.
            disableNextBtn();

            PFBankCardNumberFormattingTextWatcher watcher = new PFBankCardNumberFormattingTextWatcher(mCardNumEt, new PFBankCardNumberFormattingTextWatcher.OnCardNumLengthChangeListener() {
                @Override
                public void onLengthCheckSuccess() {
                    enableNextBtn();
                }

                @Override
                public void onLengthCheckFail() {
                    disableNextBtn();
                }

            });
            mCardNumEt.addTextChangedListener(watcher);
            mNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the number as read back through the watcher helper; doPrePay then
                    // takes it from the keeper, not from the field.
                    UpDataKeeper.ins().cardNo = PFBankCardNumberFormattingTextWatcher.getCardNum(mCardNumEt);
                    doPrePay();
                }
            });

            showKeyboard();
        }
    }

    private void doPrePay() {
        if (!isPreUpPaying) {
            // The remember-number choice is saved before the request, whatever its outcome.
            UpDataKeeper.ins().setRememberCardNum(rememberCardNumCb.isChecked());
            showProgressWhenSubmitted();
            isPreUpPaying = true;

            BankCard bankCard = new BankCard();
            // Only the card number is set, not a bind id as on the card-list screen, so the server
            // treats this as a new card.
            bankCard.cardNo = UpDataKeeper.ins().cardNo;

            PayParams params = new PayParams();
            params.payId = UpDataKeeper.ins().payId;
            params.modou = UpDataKeeper.ins().modou;

            Subscription subscription = unionPaymentService.preUpPay(bankCard, params).subscribe(
                    new ProgressToastSubscriber<UpInfoData>(this) {
                        @Override
                        public void onNext(UpInfoData upInfoData) {
                            isPreUpPaying = false;
                            UpDataKeeper.ins().outPayId = upInfoData.getOutPayId();
                            UpDataKeeper.ins().protocolUrl = upInfoData.getProtocolUrl();
                            UpDataKeeper.ins().setBankCardInfo(upInfoData);
                            MGUnionPayCardInfoAct.show(MGUnionPayCardNumberAct.this, mReqCode);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            isPreUpPaying = false;
                        }
                    });
            addSubscription(subscription);
        }
    }

    private void disableNextBtn() {
        mNextBtn.setEnabled(false);
    }

    private void enableNextBtn() {
        mNextBtn.setEnabled(true);
    }

    @Subscribe
    public void onEvent(Intent intent) {
        receiveEvent(intent);
    }

}
