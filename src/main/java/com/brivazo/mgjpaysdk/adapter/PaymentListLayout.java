/*
 * Vertical list of payment method rows built from CheckoutDataV4.PaymentItem entries, one child
 * view per item in list order, so child index i shows item i. Rows from the first item flagged
 * isStartFold onward start hidden until showMorePayments runs or setSelectedItem selects a hidden
 * item. The shared click listener forwards an enabled row to the registered
 * OnPaymentClickedListener; for a disabled, frozen Baifumei row it shows a dialog instead. The row
 * class depends on the item's pay type.
 */
package com.brivazo.mgjpaysdk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.cashierdesk.AddCardPaymentItemView;
import com.brivazo.mgjpaysdk.cashierdesk.IPaymentListLayout;
import com.brivazo.mgjpaysdk.cashierdesk.InstallmentPaymentItemView;
import com.brivazo.mgjpaysdk.cashierdesk.PaymentItemView;
import com.brivazo.mgjpaysdk.data.CheckoutDataV4;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;
import com.brivazo.mgjpfcommon.utils.ResUtils;
import com.brivazo.mgjpfcommon.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentListLayout extends LinearLayout implements IPaymentListLayout {
    private final List<CheckoutDataV4.PaymentItem> mItemList = new ArrayList<>();
    private OnPaymentClickedListener mPaymentClickedListener;
    /**
     * Index of the first folded item; -1 only until the constructor resolves it, and equal to the
     * item count when nothing is folded.
     */
    private int mFoldingIndex = -1;
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onClick(View v) {
            PaymentItemView itemView = (PaymentItemView) v;
            // Disabled rows never reach the listener; only a frozen Baifumei item gets feedback, a
            // dialog showing its frozenDesc, and other disabled taps do nothing.
            if (!itemView.isEnabled()) {
                CheckoutDataV4.PaymentItem item = itemView.getPaymentItem();
                if (item.isBaifumeiPay() && item.getData().isFrozen) {
                    PFDialog dialog = new PFDialog.DialogBuilder(getContext())
                            .setTitle(R.string.paysdk_baifumei_frozen_title)
                            .setMsg(item.getData().frozenDesc)
                            .setOkBtn(R.string.paysdk_baifumei_frozen_ok_btn_text, null)
                            .build();
                    dialog.show();
                }
            } else {
                if (mPaymentClickedListener != null) {
                    mPaymentClickedListener.onPaymentClicked(itemView, itemView.getPaymentItem());
                }
            }
        }
    };

    public PaymentListLayout(Context act, List<CheckoutDataV4.PaymentItem> items) {
        super(act);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        setOrientation(LinearLayout.VERTICAL);
        setDividerDrawable(getContext().getResources().getDrawable(R.drawable.pf_linearlayout_horizonal_divider));
        setDividerPadding(ResUtils.dp2px(15.0F));
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A null list leaves the layout empty, with no rows.
        if (items != null) {
            mItemList.addAll(items);
        }
        // Must run before updatePaymentList, which hides rows at i >= mFoldingIndex; with the
        // initial -1 every row would be hidden.
        resolveFoldingIndex();
        updatePaymentList();
    }

    public void setSelectedItem(CheckoutDataV4.PaymentItem item) {
        if (item != null) {
            // Every row is visited, so rows not equal to item are deselected; a match at or after
            // the fold unfolds the list, e.g. with the fold at 2, selecting item 3 calls
            // showMorePayments.
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                PaymentItemView itemView = (PaymentItemView) v;
                itemView.setSelected(itemView.getPaymentItem().equals(item));
                // unfold the list when the selected item is hidden
                if (itemView.isSelected()) {
                    if (i >= mFoldingIndex) {
                        showMorePayments();
                    }
                }
            }
        }
    }

    private void resolveFoldingIndex() {
        // Example: five items with item 2 flagged isStartFold give 2, so rows 0 and 1 show; with
        // no flag the index is 5 and all rows show.
        mFoldingIndex = mItemList.size();
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).getData().isStartFold) {
                mFoldingIndex = i;
                break;
            }
        }
    }

    @Override
    public CheckoutDataV4.PaymentItem getSelectedPayment() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            PaymentItemView itemView = (PaymentItemView) v;
            // Reads the item's isChecked data flag, not the view's selected state set by
            // setSelectedItem, and returns the first checked item or null when none is checked.
            if (itemView.getPaymentItem().getData().isChecked) {
                return itemView.getPaymentItem();
            }
        }
        return null;
    }

    public void setPaymentClickedListener(OnPaymentClickedListener listener) {
        // A null listener is ignored, so once set the listener cannot be cleared this way.
        if (listener != null) {
            mPaymentClickedListener = listener;
        }
    }

    @Override
    public void showMorePayments() {
        // Setting the index to the item count makes every row visible and makes hasMorePayments
        // return false.
        mFoldingIndex = mItemList.size();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            ViewUtils.showView(v, i <= mFoldingIndex);
        }
    }

    private void updatePaymentList() {
        // Rebuilds from scratch so the children stay aligned one to one with mItemList.
        removeAllViews();
        for (int i = 0; i < mItemList.size(); i++) {
            PaymentItemView paymentItemView = createPaymentItemView(mItemList.get(i));
            ViewUtils.showView(paymentItemView, i < mFoldingIndex);
            addView(paymentItemView);
        }
    }

    @NonNull
    private PaymentItemView createPaymentItemView(CheckoutDataV4.PaymentItem item) {
        PaymentItemView paymentItemView;

        // The add-card and the two installment pay types get their own row classes, and any other
        // type gets the plain row; a null pay type would throw NullPointerException in this String
        // switch.
        switch (item.getPayType()) {
            case "shortCutPayAddMore":
                paymentItemView = new AddCardPaymentItemView(getContext());
                break;

            case "mailoPay":
            case "bfmPay":
                paymentItemView = new InstallmentPaymentItemView(getContext());
                break;

            default:
                paymentItemView = new PaymentItemView(getContext());
                break;
        }

        paymentItemView.setPaymentItem(item);
        paymentItemView.setOnClickListener(mItemClickListener);
        return paymentItemView;
    }

    @Nullable
    public InstallmentPaymentItemView getInstallmentPaymentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof InstallmentPaymentItemView) {
                return (InstallmentPaymentItemView) v;
            }
        }

        return null;
    }

    @Nullable
    public CheckoutDataV4.PaymentItem getPaymentItem(String payType) {
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).getPayType().equals(payType)) {
                return mItemList.get(i);
            }
        }
        return null;
    }

    public boolean hasMorePayments() {
        // True while some rows are folded: with five items and fold index 2, 2 <= 4 holds; after
        // showMorePayments, 5 <= 4 is false.
        return mFoldingIndex <= mItemList.size() - 1;
    }

    public interface OnPaymentClickedListener {
        void onPaymentClicked(PaymentItemView itemView, CheckoutDataV4.PaymentItem payment);
    }
}
