/*
 * Bottom bar of a booking screen that shows the price to pay, an optional discount note and a
 * place-order button whose click handler the caller supplies.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;

public class CoopBookSKUFunbar extends RelativeLayout {

    private TextView mPayPrice;

    private TextView mReducePrice;

    private TextView mPlaceOrderBtn;

    public CoopBookSKUFunbar(Context context) {
        this(context, null);
    }

    public CoopBookSKUFunbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_coop_book_funbar, this, true);

        mPayPrice = (TextView) findViewById(R.id.tv_pay_price);
        mReducePrice = (TextView) findViewById(R.id.tv_reduce_price);
        mPlaceOrderBtn = (TextView) findViewById(R.id.tv_place_order);

    }

    public void setPayPrice(double orginPrice, double discount){
        // The pay price is the original price minus the discount, at two decimals, so 100 and 12.5
        // give ￥87.50.
        mPayPrice.setText(String.format("￥%.2f", orginPrice - discount));
        // A zero discount blanks the note, and any other value is appended in Java's default
        // double text, so 12.5 shows as 12.5 and 5 shows as 5.0.
        if(discount == 0){
            mReducePrice.setText("");
        } else {
            mReducePrice.setText("(已优惠" + discount +")");
        }
    }

    public void setOnPlaceOrderBtnClick(View.OnClickListener onClickListener) {
        mPlaceOrderBtn.setOnClickListener(onClickListener);
    }
}
