/*
 * Tracks the item count of one QuoteClassifyItemView. When onAmountChanged reports a new count, it
 * updates that view's amount text, delete button and add icon. The two getAmountAdded methods
 * return the difference from the tracked count; the second also stores the new count without
 * touching the view.
 */
package com.brivazo.uni.manager;

import android.view.View;

import com.brivazo.uni.R;
import com.brivazo.uni.widget.profile.QuoteClassifyItemView;

/**
 * QuoteClassifyItemView的一些业务数据缓存管理器
 */
public class QuoteViewAmountChangeManager {

    private int currentAmount; // 当前报价单条商品weibo数量

    private QuoteClassifyItemView quoteClassifyItemView;

    public QuoteViewAmountChangeManager(QuoteClassifyItemView quoteClassifyItemView) {
        this.currentAmount = 0;
        this.quoteClassifyItemView = quoteClassifyItemView;
    }

    /**
     * 数量发生变化后的回调函数
     */
    public void onAmountChanged(int newAmount) {
        this.currentAmount = newAmount;
        changeUIIfNeeded();
    }

    private void changeUIIfNeeded(){
        // At 0 the amount and delete views are hidden and the plus icon is shown. From 1 to 998,
        // and for negatives, both views are shown. At exactly 999 only the gray add icon is
        // swapped in and visibility is kept. Above 999 nothing changes.
        if(currentAmount == 0) {
            quoteClassifyItemView.getQuoteShoppingAmountTextView().setVisibility(View.INVISIBLE);
            quoteClassifyItemView.getQuoteItemDelete().setVisibility(View.INVISIBLE);
            quoteClassifyItemView.getQuoteItemModify().setImageResource(R.drawable.quote_item_shop_plus);
        }else if(currentAmount < 999){
            quoteClassifyItemView.getQuoteShoppingAmountTextView().setVisibility(View.VISIBLE);
            quoteClassifyItemView.getQuoteItemDelete().setVisibility(View.VISIBLE);
            quoteClassifyItemView.getQuoteItemModify().setImageResource(R.drawable.quote_item_shop_plus);
        }else if(currentAmount == 999){
            quoteClassifyItemView.getQuoteItemModify().setImageResource(R.drawable.quote_add_gray);
        }
    }

    /**
     * 获取当前数量增加数量  非存储 只取变化
     */
    public int getAmountAddedWithOutStore(int newAmount) {
        return newAmount - this.currentAmount;
    }

    /**
     * 获取当前数量增加数量  存储 并取变化
     */
    public int getAmountAddedWithStore(int newAmount) {
        // For example, a tracked count of 3 and a new amount of 5 returns 2, and the tracked count
        // becomes 5.
        int delta = newAmount - this.currentAmount;
        this.currentAmount = newAmount;
        return  delta;
    }
}
