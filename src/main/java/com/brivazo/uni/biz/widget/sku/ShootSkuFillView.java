/*
 * A price entry view with a type label and three price fields, one each for piece, set and color,
 * each with its own unit label. The constructor inflates the layout into this view and looks up
 * the children. Callers must then call init, which sets the label texts, disables every field and
 * installs the focus listeners. After that, callers enable editing with setEnableStatus(true),
 * fill or read the prices, and check them with isShootPriceSetted or isShootPriceEmpty.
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

public class ShootSkuFillView extends RelativeLayout {

    private TextView mType;
    private EditText mSinglePrice;
    private TextView mSingleUnit;
    private EditText mSetPrice;
    private TextView mSetUnit;
    private EditText mColorPrice;
    private TextView mColorUnit;

    public ShootSkuFillView(Context context) {
        this(context, null);
    }

    public ShootSkuFillView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing true attaches the inflated children to this RelativeLayout, so the findViewById
        // calls below can find them; this must run before those lookups.
        inflater.inflate(R.layout.u_biz_view_shoot_sku_fill, this, true);

        mType = (TextView)findViewById(R.id.u_biz_tv_type);
        mSinglePrice = (EditText)findViewById(R.id.u_biz_et_single);
        mSetPrice = (EditText)findViewById(R.id.u_biz_et_set);
        mColorPrice = (EditText)findViewById(R.id.u_biz_et_color);

        mSingleUnit = (TextView)findViewById(R.id.u_biz_single_unit);
        mSetUnit = (TextView)findViewById(R.id.u_biz_set_unit);
        mColorUnit = (TextView)findViewById(R.id.u_biz_color_unit);
    }

    public void init(String type) {
        mType.setText(type);
        mSingleUnit.setText(R.string.u_biz_yuan_piece);
        mSetUnit.setText(R.string.u_biz_yuan_set);
        mColorUnit.setText(R.string.u_biz_yuan_color);
        // All fields start disabled, so the user cannot type until setEnableStatus(true) is
        // called.
        setEnableStatus(false);

        // Normalize the entered price to an integer when the field loses focus
        mSinglePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // The typed text is replaced by the string form of DigitUtil.getInt's result,
                    // so the field then shows the same number the Digit getters read.
                    mSinglePrice.setText("" + DigitUtil.getInt(mSinglePrice.getText().toString()));
                }
            }
        });

        mSetPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    mSetPrice.setText("" + DigitUtil.getInt(mSetPrice.getText().toString()));
                }
            }
        });

        mColorPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    mColorPrice.setText("" + DigitUtil.getInt(mColorPrice.getText().toString()));
                }
            }
        });
    }

    public String getSinglePrice() {
        return mSinglePrice.getText().toString();
    }

    /**
     * Reads the field's text and returns DigitUtil.getInt's result as a double; the set and color
     * variants below work the same way.
     */
    public double getSinglePriceDigit() {
        return DigitUtil.getInt(getSinglePrice());
    }

    public String getSetPrice() {
        return mSetPrice.getText().toString();
    }

    public double getSetPriceDigit() {
        return DigitUtil.getInt(getSetPrice());
    }

    public String getColorPrice() {
        return mColorPrice.getText().toString();
    }

    public double getColorPriceDigit() {
        return DigitUtil.getInt(getColorPrice());
    }


    /**
     * These setters write the text exactly as given, with no conversion; it is only rewritten if
     * the field later loses focus.
     */
    public void setSinglePrice(String singlePrice) {
        mSinglePrice.setText(singlePrice);
    }

    public void setSetPrice(String setPrice) {
        mSetPrice.setText(setPrice);
    }

    public void setColorPrice(String colorPrice) {
        mColorPrice.setText(colorPrice);
    }

    /**
     * The arguments are applied in piece, set, color order.
     */
    public void setPrice(String item, String set, String color) {
        setSinglePrice(item);
        setSetPrice(set);
        setColorPrice(color);
    }

    public void setEnableStatus(boolean status) {
        mSinglePrice.setEnabled(status);
        mSetPrice.setEnabled(status);
        mColorPrice.setEnabled(status);

        mSingleUnit.setEnabled(status);
        mSetUnit.setEnabled(status);
        mColorUnit.setEnabled(status);
        mType.setEnabled(status);
        mType.setEnabled(status);
    }


    /**
     * True only when all three parsed prices are above zero; prices 10, 0 and 5 fail because the
     * set price is 0.
     */
    public boolean isShootPriceSetted() {
        if (getSinglePriceDigit() > 0 && getSetPriceDigit() > 0 && getColorPriceDigit() > 0) {
            return true;
        }
        return false;
    }

    /**
     * True only when all three parsed prices equal zero, so a mix such as 10, 0, 5 makes both this
     * check and isShootPriceSetted false.
     */
    public boolean isShootPriceEmpty() {
        if (getSinglePriceDigit() == 0 && getSetPriceDigit() == 0 && getColorPriceDigit() == 0) {
            return true;
        }
        return false;
    }
}
