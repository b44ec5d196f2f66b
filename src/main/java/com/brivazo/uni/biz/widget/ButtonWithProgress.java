/*
 * Inflates a layout holding a text label and a progress bar. Construction fills the color, size
 * and visibility fields, from XML attributes when they are given, and init copies them onto the
 * children. After that, the show/hide calls and the setters update the children directly.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.biz.R;

/**
 * Label and progress spinner in one layout. showProgress and hideProgress swap which one is shown.
 */
public class ButtonWithProgress extends RelativeLayout {

    private ProgressBar mProgressBar;
    private TextView mTextView;
    private int textColor;
    private float textSize;
    private int visibility;

    public ButtonWithProgress(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        // This path skips initWithAttr, so init sees the Java defaults: color 0, size 0 px, and
        // visibility 0, which is View.VISIBLE for the bar.
        init(context);
    }

    public ButtonWithProgress(Context context, AttributeSet attr) {
        super(context, attr);
        initWithAttr(context, attr);
    }

    public ButtonWithProgress(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initWithAttr(context, attr);
    }

    private void initWithAttr(Context context, AttributeSet attr) {
        TypedArray ary = context.obtainStyledAttributes(attr, R.styleable.u_biz_ButtonWithProgress);
        textColor = ary.getColor(R.styleable.u_biz_ButtonWithProgress_u_biz_textColor, getResources().getColor(R.color.u_biz_color_333333));
        // getDimension returns pixels and uses the fallback 12 as is, so an unset attribute means
        // 12 px.
        textSize = ary.getDimension(R.styleable.u_biz_ButtonWithProgress_u_biz_textSize, 12);
        visibility = ary.getInteger(R.styleable.u_biz_ButtonWithProgress_u_biz_visibility, View.GONE);
        // The values are already copied into fields, so the TypedArray can be recycled; init must
        // run after this point because it reads those fields.
        ary.recycle();

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.u_biz_view_button_progress, this);
        mProgressBar = (ProgressBar) findViewById(R.id.u_biz_progressbar);
        mTextView = (TextView) findViewById(R.id.u_biz_tv_collect);

        mTextView.setTextColor(textColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        mProgressBar.setVisibility(visibility);
    }

    public void showProgress(){
        mProgressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the label's layout space while the spinner shows.
        mTextView.setVisibility(View.INVISIBLE);
    }

    public void hideProgress(){
        mProgressBar.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
    }

    public void setTextSize(float sz) {
        textSize = sz;
        // The one-argument TextView.setTextSize treats the value as sp, whereas init applies the
        // field as px, so 12 here means 12 sp but 12 from XML means 12 px.
        mTextView.setTextSize(textSize);
    }

    public void setTextColor(int color) {
        textColor = color;
        mTextView.setTextColor(color);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

}
