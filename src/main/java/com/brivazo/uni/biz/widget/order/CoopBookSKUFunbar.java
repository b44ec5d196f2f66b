/*
 * Bar showing the amount to pay, the discount applied and a place-order button; the constructor
 * inflates its layout and caches the three labels, and callers push prices through setPayPrice and
 * attach the click handler through setOnPlaceOrderBtnClick.
 */
package com.brivazo.uni.biz.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

public class CoopBookSKUFunbar extends RelativeLayout
{
    private TextView mPayPrice;

    private TextView mReducePrice;

    private TextView mPlaceOrderBtn;

    public CoopBookSKUFunbar(Context context)
    {
        this(context, null);
    }

    public CoopBookSKUFunbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_coop_book_funbar, this, true);

        mPayPrice = (TextView) findViewById(R.id.u_biz_tv_pay_price);
        mReducePrice = (TextView) findViewById(R.id.u_biz_tv_reduce_price);
        mPlaceOrderBtn = (TextView) findViewById(R.id.u_biz_tv_place_order);
    }

    public void setPayPrice(double orginPrice, double discount) {
        // The pay price is origin minus discount rounded to two decimals: 100 and 15.5 give
        // ￥84.50.
        mPayPrice.setText(String.format("￥%.2f", orginPrice - discount));
        // Exact comparison with 0 hides the note only when no discount at all is passed; otherwise
        // the discount is shown through double's default text form, so 15 appears as 15.0.
        if (discount == 0) {
            mReducePrice.setText("");
        } else {
            mReducePrice.setText("(已优惠" + discount + ")");
        }
    }

    public void setOnPlaceOrderBtnClick(View.OnClickListener onClickListener) {
        mPlaceOrderBtn.setOnClickListener(onClickListener);
    }
}
