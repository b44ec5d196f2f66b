/*
 * Lists the order's installment choices and pays with the one the user taps. requestDataFromServer
 * loads the choices with the pay request's parameters, keeps the answer's pay data and fills the
 * rows. A tap on a row records that choice and selects only that row's checkbox. The pay button
 * writes the chosen installment id into the pay data, has the payment factory build a "mailoPay"
 * payment and starts it. The payment's result goes to mOnPayListener, which shows a toast on
 * cancel and otherwise ends the payment through GlobalPayResultNotifier.
 */
package com.brivazo.mgjpaysdk.pay.direct.maibei;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.actmodel.MaibeiInstallmentModel;
import com.brivazo.mgjpaysdk.cashierdesk.CashierDeskLikeAct;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.CheckoutDataV4;
import com.brivazo.mgjpaysdk.data.InstallmentItem;
import com.brivazo.mgjpaysdk.data.MaibeiInstallmentResultData;
import com.brivazo.mgjpaysdk.pay.GlobalPayResultNotifier;
import com.brivazo.mgjpaysdk.pay.payment.PaymentFactory;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;

import javax.inject.Inject;

/**
 * The cashier desk that pays an order in Maibei installments: it lists the installment choices
 * and pays with the chosen one.
 */
public class MaibeiInstallmentCashierDeskAct extends CashierDeskLikeAct {
    @Inject
    PaymentFactory mPaymentFactory;
    @Inject
    MaibeiInstallmentModel mModel;

    private LinearLayout mItemsContainer;
    /**
     * mPayData and mSelectedItem stay null until the answer arrives and a row is tapped, and the
     * pay button refuses to pay until both are set.
     */
    private CheckoutDataV4.Data mPayData;
    private InstallmentItem mSelectedItem;

    private final OnPayListener mOnPayListener = new OnPayListener() {
        @Override
        public void onPayFinished(PayRequest payRequest, PaymentResult result) {
            if (result.resultStatus == ResultStatus.CANCEL) {
                // A cancel only shows a toast: notifyResult is skipped, so no bus event is posted
                // and the app's listener is not called.
                showToast(R.string.paysdk_user_cancel_note);
            } else {
                // A success or failure ends the payment. It posts the bus action the pay screens
                // close on, then calls the listener the payment was started with.
                GlobalPayResultNotifier.notifyResult(payRequest, result);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the factory and model are set before the base
        // activity runs its set-up.
        PayComponentHolder.getPayComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getActTitleId() {
        return R.string.paysdk_maibei_instalment_cashier_desk_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.paysdk_maibei_instalment_cashier_desk_act;
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    @Override
    protected void setupSubViews() {
        mItemsContainer = (LinearLayout) mLayoutBody.findViewById(R.id.paysdk_payorder_installment_items_container);
        mLayoutBody.findViewById(R.id.cashier_pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedItem == null || mPayData == null) {
                    showToast(R.string.paysdk_maibei_instalment_invalid_selection_note);
                    return;
                }
                // A second tap releases the previous payment before a new one replaces it.
                if (mPayment != null) {
                    mPayment.release();
                }
                // The installment id travels inside the pay data, and it is written before the
                // payment is built from mPayData.
                mPayData.installmentId = mSelectedItem.installmentId;
                mPayment = mPaymentFactory.getPayment(MaibeiInstallmentCashierDeskAct.this, "mailoPay",
                        mPayRequest, mPayData, mOnPayListener);
                payInternal();
            }
        });
    }

    @Override
    protected void requestDataFromServer() {
        showProgress();
        addSubscription(mModel.requestData(mPayRequest.toMap())
                .subscribe(new ProgressToastSubscriber<MaibeiInstallmentResultData>(this) {
                    @Override
                    public void onNext(MaibeiInstallmentResultData data) {
                        // This keeps the answer's pay data so the pay button can hand it to the
                        // payment factory.
                        mPayData = data.data;
                        showInstallments(data);
                    }
                }));
    }

    private void showInstallments(MaibeiInstallmentResultData data) {
        // Earlier rows are cleared so a repeated answer does not list its choices twice.
        mItemsContainer.removeAllViews();
        for (final InstallmentItem item : data.getInstallments()) {
            // The row is inflated with attachToRoot false and then added once with addView.
            final View itemView = getLayoutInflater().inflate(R.layout.paysdk_meibei_instalment_list_item_view,
                    mItemsContainer, false);
            ((TextView) itemView.findViewById(R.id.installment_num)).setText(item.number);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedItem = item;
                    // The loop walks every row so that exactly one checkbox is selected: the one
                    // in the row that is the tapped view, compared by identity.
                    for (int i = 0; i < mItemsContainer.getChildCount(); i++) {
                        View child = mItemsContainer.getChildAt(i);
                        child.findViewById(R.id.installment_checkbox).setSelected(child == itemView);
                    }
                }
            });
            mItemsContainer.addView(itemView);
        }
    }
}
