/*
 * Presents a titled pair of text fields for entering a range, begin and end, with a unit label.
 * The constructor reads styling from the InputRangeView attributes, inflates the layout, then
 * applies colors, text size, title margin and the field frame. The getters return trimmed text,
 * the setters write the fields and labels, and reset empties both fields.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;

public class InputRangeView extends RelativeLayout {
    private TextView mTitle = null;
    private TextView mUnit = null;
    private EditText mEditBegin = null;
    private EditText mEditEnd = null;

    public InputRangeView(Context context) {
        this(context, null);
    }

    public InputRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by position in the styleable array. They fall back to white colors,
        // a 16px text size and the margin_dp dimension. recycle runs in finally, so the array is
        // returned even if a read throws.
        TypedArray types = getContext().obtainStyledAttributes(attrs,
                R.styleable.InputRangeView);
        int connectorColor;
        Drawable frameBg;
        String title;
        int titleColor;
        int editTextColor;
        float textSize;
        int frameColor;
        float titleMarginLeft;
        try {
            connectorColor = types.getColor(1, getResources().getColor(R.color.color_white));
            frameBg = types.getDrawable(0);
            title = types.getString(2);
            titleColor = types.getColor(4, getResources().getColor(R.color.color_white));
            editTextColor = types.getColor(6, getResources().getColor(R.color.color_white));
            // getDimension gives pixels, so the default 16 means 16 pixels, not 16sp; it is
            // applied with COMPLEX_UNIT_PX below.
            textSize = types.getDimension(3, 16);
            frameColor = types.getColor(5, getResources().getColor(R.color.color_white));
            titleMarginLeft = types.getDimension(7, getResources().getDimension(R.dimen.margin_dp));
        } finally {
            types.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_input_range, this, true);

        mTitle = (TextView) findViewById(R.id.title);
        mEditBegin = (EditText) findViewById(R.id.edit_begin);
        mEditEnd = (EditText) findViewById(R.id.edit_end);
        mUnit = (TextView) findViewById(R.id.unit);

        mEditBegin.setTextColor(editTextColor);
        mEditEnd.setTextColor(editTextColor);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTitle.setTextColor(titleColor);
        mUnit.setTextColor(titleColor);
        // Edits the title's existing params in place before the first layout, so no
        // setLayoutParams call is made.
        MarginLayoutParams layoutParams = (MarginLayoutParams) mTitle.getLayoutParams();
        layoutParams.leftMargin = (int) titleMarginLeft;

        View connector = findViewById(R.id.connector);
        connector.setBackgroundColor(connectorColor);

        // Without a frame attribute, the fields keep the backgrounds from the layout.
        if (frameBg != null) {
            setFrameDrawble(frameBg);
        }
        setTitle(title);

        //Set frame color.
        Drawable drawable = mEditBegin.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setStroke(1, frameColor);
        }

        drawable = mEditEnd.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setStroke(1, frameColor);
        }

    }

    /**
     * The begin field gets the drawable itself and the end field a new instance from its constant
     * state, since a Drawable holds one callback and should not back two views. A drawable without
     * constant state is shared, and a null argument clears both fields.
     */
    public void setFrameDrawble(Drawable drawble) {
        mEditBegin.setBackgroundDrawable(drawble);
        Drawable.ConstantState state = drawble == null ? null : drawble.getConstantState();
        mEditEnd.setBackgroundDrawable(state != null ? state.newDrawable() : drawble);
    }

    /**
     * Unlike the constructor, this takes the size in sp and changes only the title, not the unit
     * label.
     */
    public void setTextSize(float size) {
        mTitle.setTextSize(size);
    }

    public void setTextColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public String getBegin() {
        return mEditBegin.getText().toString().trim();
    }

    public String getEnd() {
        return mEditEnd.getText().toString().trim();
    }

    public void setBegin(String begin) {
        mEditBegin.setText(begin);
    }

    public void setEnd(String end) {
        mEditEnd.setText(end);
    }

    public void setUnit(String unit) {
        mUnit.setText(unit);
    }

    public void reset() {
        mEditBegin.setText("");
        mEditEnd.setText("");
    }

}
