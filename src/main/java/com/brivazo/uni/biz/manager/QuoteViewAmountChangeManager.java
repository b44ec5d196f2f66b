/*
 * Keeps the last known item count for one quote row and sets that row's amount text, delete
 * control and add icon to match it. onAmountChanged stores the count and redraws. The two
 * getAmountAdded methods return the difference between a new count and the stored one; only the
 * storing variant replaces the stored count, and it does not redraw.
 */
package com.brivazo.uni.biz.manager;

import android.view.View;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.profile.QuoteClassifyItemView;

public class QuoteViewAmountChangeManager {
    private QuoteClassifyItemView quoteClassifyItemView;
    /**
     * Starts at 0, so until something is stored every difference equals the new amount itself.
     */
    private int currentAmount = 0;

    public QuoteViewAmountChangeManager(QuoteClassifyItemView itemView) {
        quoteClassifyItemView = itemView;
    }

    public void onAmountChanged(int currentAmount) {
        this.currentAmount = currentAmount;
        changeUIIfNeeded();
    }

    /**
     * Only reads the stored count. With 3 stored and newAmount 5 it returns 2, and calling it
     * again with 5 still returns 2.
     */
    public int getAmountAddedWithOutStore(int newAmount) {
        return newAmount - currentAmount;
    }

    /**
     * 带存储 一般用于用户更改amount后，存储用户的amount到Manager
     */
    public int getAmountAddedWithStore(int newAmount) {
        // The row is not redrawn here, so onAmountChanged must also be called if the views should
        // show the new value.
        int amountAdded = newAmount - currentAmount;
        currentAmount = newAmount;

        return amountAdded;
    }

    private void changeUIIfNeeded() {
        if(currentAmount == 0) {
            quoteClassifyItemView.getQuoteShoppingAmountTextView()
                                        .setVisibility(View.INVISIBLE);
            quoteClassifyItemView.getQuoteItemDelete()
                                        .setVisibility(View.INVISIBLE);
            quoteClassifyItemView.getQuoteItemModify()
                                        .setImageResource(R.drawable.u_biz_quote_item_shop_plus);
        } else if(currentAmount < 999) {
            quoteClassifyItemView.getQuoteShoppingAmountTextView()
                                        .setVisibility(View.VISIBLE);
            quoteClassifyItemView.getQuoteItemDelete()
                                        .setVisibility(View.VISIBLE);
            quoteClassifyItemView.getQuoteItemModify()
                                        .setImageResource(R.drawable.u_biz_quote_item_shop_plus);
        } else if (currentAmount == 999) {
            quoteClassifyItemView.getQuoteItemModify()
                                        .setImageResource(R.drawable.u_biz_quote_add_gray);
            quoteClassifyItemView.getQuoteShoppingAmountTextView()
                                        .setVisibility(View.VISIBLE);
            quoteClassifyItemView.getQuoteItemDelete()
                                        .setVisibility(View.VISIBLE);
        }
    }
}
