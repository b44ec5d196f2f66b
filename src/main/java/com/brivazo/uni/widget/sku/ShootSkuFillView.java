/*
 * Form row for one shoot type with three price fields (per piece, per set and per color), each
 * paired with a unit label. The constructor inflates the layout into this view and caches its
 * children. init then fills the labels, disables the inputs and installs focus listeners that
 * normalize each field's text when focus leaves it. Callers read prices either as raw text or as
 * numbers through DigitUtil.getInt. The two predicates test whether all three numbers are positive
 * or all are zero.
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

public class ShootSkuFillView extends RelativeLayout {

    private TextView mType;

    private EditText mSinglePrice;

    private EditText mSetPrice;

    private EditText mColorPrice;
    private TextView mSingleUnit;
    private TextView mSetUnit;
    private TextView mColorUnit;
    public ShootSkuFillView(Context context) {

        this(context, null);
    }

    public ShootSkuFillView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Attaching to this (true) makes the inflated children descendants of this view, so the
        // findViewById calls below resolve against it and must run after the inflate.
        LayoutInflater.from(getContext()).inflate(R.layout.view_shoot_sku_fill, this, true);
        mType = (TextView)findViewById(R.id.tv_type);
        mSinglePrice = (EditText)findViewById(R.id.et_single);
        mSetPrice = (EditText)findViewById(R.id.et_set);
        mColorPrice = (EditText)findViewById(R.id.et_color);
        mSingleUnit = (TextView) findViewById(R.id.single_unit);
        mSetUnit = (TextView) findViewById(R.id.set_unit);
        mColorUnit = (TextView) findViewById(R.id.color_unit);
    }

    public void init(String type) {

        mType.setText(type);
        mSingleUnit.setText(R.string.yuan_piece);
        mSetUnit.setText(R.string.yuan_set);
        mColorUnit.setText(R.string.yuan_color);
        // Inputs start disabled, so a caller must call setEnableStatus(true) before the user can
        // edit any price.
        setEnableStatus(false);
        mSinglePrice.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On losing focus the text is replaced with the string form of DigitUtil.getInt's
                // result, so what stays on screen matches the value the Digit getters report.
                if (!hasFocus) {
                    mSinglePrice.setText(DigitUtil.getInt(mSinglePrice.getText().toString()) + "");
                }
            }
        });
        mSetPrice.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    mSetPrice.setText(DigitUtil.getInt(mSetPrice.getText().toString()) + "");
                }
            }
        });
        mColorPrice.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    mColorPrice.setText(DigitUtil.getInt(mColorPrice.getText().toString()) + "");
                }
            }
        });
    }

    public String getSinglePrice() {

        return mSinglePrice.getText().toString();
    }

    /**
     * Parses the current text on every call rather than caching it, so it also reflects edits the
     * focus listener has not yet normalized.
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

    public void setSinglePrice(String singlePrice) {

        mSinglePrice.setText(singlePrice);
    }

    public void setSetPrice(String setPrice) {

        mSetPrice.setText(setPrice);
    }

    public void setColorPrice(String colorPrice) {

        mColorPrice.setText(colorPrice);
    }

    public void setPrice(String item, String set, String color) {

        setSinglePrice(item);
        setSetPrice(set);
        setColorPrice(color);
    }

    /**
     * Enables or disables the three inputs together with their unit labels and the type label, so
     * the whole row always switches as one.
     */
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
     * True only when all three numbers are above zero.
     */
    public boolean isShootPriceSetted() {

        return getSinglePriceDigit() > 0 && getSetPriceDigit() > 0 && getColorPriceDigit() > 0;
    }

    /**
     * True only when all three are exactly zero; a mix such as 10, 0, 5 makes both this and
     * isShootPriceSetted return false.
     */
    public boolean isShootPriceEmpty() {

        return getSinglePriceDigit() == 0 && getSetPriceDigit() == 0 && getColorPriceDigit() == 0;
    }
}
