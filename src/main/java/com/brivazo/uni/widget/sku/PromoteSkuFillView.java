/*
 * An input row for one promotion price, made of a type label, an editable price and a unit label.
 * init fills both labels and disables all three views until setEnableStatus(true) is called. It
 * also makes the price text be rewritten, on losing focus, as the integer that DigitUtil.getInt
 * reads from it.
 */
package com.brivazo.uni.widget.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.util.DigitUtil;

public class PromoteSkuFillView extends RelativeLayout {

    private TextView mType;
    private EditText mPrice;
    private TextView mUnit;

    public PromoteSkuFillView(Context context) {
        this(context, null);
    }

    public PromoteSkuFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_promote_sku_fill, this, true);

        mType = (TextView) findViewById(R.id.tv_type);
        mPrice = (EditText) findViewById(R.id.et_price);
        mUnit = (TextView) findViewById(R.id.tv_unit);

    }

    public void init(String type, String unit) {
        mType.setText(type);
        mUnit.setText(unit);
    	setEnableStatus(false);
    	mPrice.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mPrice.setText(DigitUtil.getInt(mPrice.getText().toString()) + "");
				}
			}
		});
    }

    public String getPrice() {
        return mPrice.getText().toString();
    }

    /**
     * DigitUtil.getInt yields an int, so the returned double never has a fractional part.
     */
    public double getPriceDigit() {
        return DigitUtil.getInt(getPrice());
    }
    
    public void setPrice(String price) {
        mPrice.setText(price);
    }
    
    public void setEnableStatus(boolean status) {
    	mPrice.setEnabled(status);
    	mUnit.setEnabled(status);
    	mType.setEnabled(status);
    }
    
    public boolean isPromotePriceSetted() {
    	// True only when that parsed integer is above zero. Zero, or any text getInt reads as
    	// zero, counts as not set.
    	return getPriceDigit() > 0;
    }
}
