/*
 * A labelled pair of text fields for entering a begin and an end value, with a unit label and a
 * connector view between them. The constructor reads colors, sizes, a frame drawable and a title
 * from XML attributes, then inflates the layout and applies them. All attribute values are copied
 * into locals before the typed array is recycled, since a recycled array must not be read again.
 * The getters return trimmed text, and reset empties both fields.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

public class InputRangeView extends RelativeLayout {
    private TextView mTitle = null;
    private TextView mUnit = null;
    private EditText mEditBegin = null;
    private EditText mEditEnd = null;

    public InputRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With the one-argument constructor attrs is null, so every read below falls back to its
        // default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.u_biz_InputRangeView);
        int color1 = 0;
        Drawable frame = null;
        String title = null;
        int marginLeftTitle = 0;
        float textSize = 0;
        int textColor, titleColor;
        int frameColor = 0;

        try {
            // Color for the connector view drawn between the two fields.
            color1 = typedArray.getColor(
                    R.styleable.u_biz_InputRangeView_u_biz_connect_line_color,
                    getResources().getColor(R.color.u_biz_color_white));
            frame = typedArray.getDrawable(R.styleable.u_biz_InputRangeView_u_biz_frame_drawble);
            title = typedArray.getString(R.styleable.u_biz_InputRangeView_u_biz_input_title);
            titleColor = typedArray.getColor(
                    R.styleable.u_biz_InputRangeView_u_biz_input_title_color,
                    getResources().getColor(R.color.u_biz_color_white));
            // Reads the same title-color attribute as titleColor, so the field text and the title
            // share one color.
            textColor = typedArray.getColor(
                    R.styleable.u_biz_InputRangeView_u_biz_input_title_color,
                    getResources().getColor(R.color.u_biz_color_white));
            // getDimension returns pixels, and the default of 16 is also pixels; both are later
            // applied with COMPLEX_UNIT_PX, so an XML dimension keeps its converted size.
            textSize = typedArray.getDimension(
                    R.styleable.u_biz_InputRangeView_u_biz_input_title_size, 16);
            frameColor = typedArray.getColor(
                    R.styleable.u_biz_InputRangeView_u_biz_input_frame_color,
                    getResources().getColor(R.color.u_biz_color_white));
            // Left margin for the title, in pixels, defaulting to a dimension resource.
            marginLeftTitle = (int) typedArray.getDimension(
                    R.styleable.u_biz_InputRangeView_u_biz_input_title_margin,
                    getResources().getDimension(R.dimen.u_biz_margin_dp));
        } finally {
            typedArray.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_input_range, this, true);

        mTitle = (TextView) findViewById(R.id.u_biz_title);
        mEditBegin = (EditText) findViewById(R.id.u_biz_edit_begin);
        mEditEnd = (EditText) findViewById(R.id.u_biz_edit_end);
        mUnit = (TextView) findViewById(R.id.u_biz_unit);
        mEditBegin.setTextColor(textColor);
        mEditEnd.setTextColor(textColor);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTitle.setTextColor(titleColor);
        mUnit.setTextColor(titleColor);


        // The params object is changed in place during construction, before the first layout, so
        // that layout picks up the margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mTitle.getLayoutParams();
        layoutParams.leftMargin = marginLeftTitle;

        View v = findViewById(R.id.u_biz_connector);
        v.setBackgroundColor(color1);

        // Without a frame attribute the fields keep the backgrounds given in the layout.
        if (frame != null) {
            setFrameDrawble(frame);
        }

        setTitle(title);


        // The stroke is recolored only when the current background is a GradientDrawable, such as
        // a shape drawable; a background of another type keeps its own stroke. The stroke is 1
        // pixel wide.
        Drawable d1 = mEditBegin.getBackground();
        if(d1 instanceof GradientDrawable){
            ((GradientDrawable) d1).setStroke(1, frameColor);
        }
        d1 = mEditEnd.getBackground();
        if(d1 instanceof GradientDrawable){
            ((GradientDrawable) d1).setStroke(1, frameColor);
        }

    }

    public InputRangeView(Context ctx) {
        this(ctx, null);
    }

    /**
     * Each field needs its own drawable instance: newDrawable from the constant state gives the
     * second field a separate copy, so a state change such as focus on one field does not redraw
     * the other. A drawable without a constant state is shared by both fields.
     */
    public void setFrameDrawble(Drawable selector) {
        mEditBegin.setBackgroundDrawable(selector);
        Drawable.ConstantState state = selector == null ? null : selector.getConstantState();
        mEditEnd.setBackgroundDrawable(state == null ? selector : state.newDrawable());
    }

    /**
     * This size is in scaled pixels, unlike the pixel size applied from XML, and only the title
     * changes, not the unit.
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

    /**
     * Leading and trailing whitespace is trimmed; an empty field returns an empty string.
     */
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
