/*
 * Row for entering a promotion price: a type label, an editable price and a unit label. init sets
 * the labels and disables all three views. When the price field loses focus, its text is rewritten
 * as DigitUtil.getInt of itself. getPriceDigit reads the same conversion back, and
 * isPromotePriceSetted tests whether it is above zero.
 */
package com.brivazo.uni.biz.widget.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.biz.R;

/**
 * @说明 模板 {@link R.layout#u_biz_view_promote_sku_fill}
 */
public class PromoteSkuFillView extends RelativeLayout {

    private TextView mType;
    private EditText mPrice;
    private TextView mUnit;

    public PromoteSkuFillView(Context context) {
        this(context, null);
    }

    public PromoteSkuFillView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_promote_sku_fill, this, true);
        mType = (TextView) findViewById(R.id.u_biz_tv_type);
        mPrice = (EditText) findViewById(R.id.u_biz_et_price);
        mUnit = (TextView) findViewById(R.id.u_biz_tv_unit);
    }

    public void init(String type, String unit) {
        mType.setText(type);
        mUnit.setText(unit);
        // The row starts read-only, so setEnableStatus(true) must be called before a price can be
        // typed.
        setEnableStatus(false);

        // Calling init again replaces this listener rather than adding a second one.
        mPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mPrice.setText(DigitUtil.getInt(mPrice.getText().toString())
                            + "");
                }
            }
        });
    }

    public String getPrice() {
        return mPrice.getText().toString();
    }

    public double getPriceDigit() {
        return DigitUtil.getInt(getPrice());
    }

    public void setPrice(String price) {
        mPrice.setText(price);
    }

    /**
     * @param status true 表示可编辑
     */
    public void setEnableStatus(boolean status) {
        mPrice.setEnabled(status);
        mUnit.setEnabled(status);
        mType.setEnabled(status);
    }

    /**
     * @return 推广价格已经设置
     */
    public boolean isPromotePriceSetted() {
        // Only a strictly positive value counts as set, so a price of 0 reads as not set.
        return getPriceDigit() > 0;
    }


}
