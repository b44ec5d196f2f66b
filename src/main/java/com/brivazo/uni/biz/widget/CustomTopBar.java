/*
 * Provides a title bar with a left button, a title and a right button, configured from XML
 * attributes and changeable afterwards. Every constructor chains to init, which inflates the
 * layout and binds the three TextViews. It then reads the styled attributes and applies the text,
 * the title color and any icons. Clicks on either button go through onClick to one
 * OnBtnClickListener.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

public class CustomTopBar extends RelativeLayout implements View.OnClickListener {
    private TextView mBackBtn;
    private TextView mPageTitle;
    private TextView mRightBtn;
    private String mTitle;
    private String mRightText;
    private String mLeftText;

    /**
     * Both buttons get this view as their click handler, so onClick must tell them apart by
     * identity.
     */
    private void assignViews(View view) {
        mBackBtn = (TextView) view.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mPageTitle = (TextView) view.findViewById(R.id.pageTitle);
        mRightBtn = (TextView) view.findViewById(R.id.right_btn);
        mRightBtn.setOnClickListener(this);
    }

    /**
     * A null listener is allowed, and clicks are then ignored.
     */
    public void setListener(OnBtnClickListener mListener) {
        this.mListener = mListener;
    }

    private OnBtnClickListener mListener;

    public CustomTopBar(Context context) {
        // Both shorter constructors chain down, so every instance passes through init exactly
        // once.
        this(context, null);
    }

    public CustomTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTopBar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.u_biz_layout_top_bar, this);
        assignViews(view);
        // With defStyleAttr and defStyleRes both 0, values come only from the XML attributes and
        // the theme.
        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(attrs,
                        R.styleable.CustomTopBar, 0, 0);
        Drawable leftImgRes = null;
        Drawable rightImgRes = null;
        int mTitleColor = -1;
        try {
            mLeftText = ta
                    .getString(R.styleable.CustomTopBar_leftText);
            leftImgRes = ta
                    .getDrawable(R.styleable.CustomTopBar_leftIcon);

            mTitle = ta
                    .getString(R.styleable.CustomTopBar_pageTitle);

            mRightText = ta
                    .getString(R.styleable.CustomTopBar_rightText);
            rightImgRes = ta
                    .getDrawable(R.styleable.CustomTopBar_rightIcon);

            // Falls back to the white color resource when the attribute is absent, so the -1 set
            // above is always overwritten.
            mTitleColor = ta.getColor(
                    R.styleable.CustomTopBar_pageTitleColor,
                    getResources().getColor(
                            R.color.u_biz_color_white));
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            ta.recycle();
        }

        // A text attribute that is absent comes back null, which leaves that TextView with empty
        // text.
        mBackBtn.setText(mLeftText);
        mPageTitle.setText(mTitle);
        mPageTitle.setTextColor(mTitleColor);
        mRightBtn.setText(mRightText);
        if (leftImgRes != null) {
            mBackBtn.setCompoundDrawablesWithIntrinsicBounds(leftImgRes, null, null, null);
        }
        if (rightImgRes != null) {
            // The right icon is also placed at the start of its button's text, at the drawable's
            // own size.
            mRightBtn.setCompoundDrawablesWithIntrinsicBounds(rightImgRes, null, null, null);
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setLeftVisiable(int visiable) {
        mBackBtn.setVisibility(visiable);
    }

    /**
     * Reads from the TextView, so the value reflects the view's current text rather than only what
     * setLeftText stored.
     */
    public String getLeftText() {
        return mBackBtn.getText().toString();
    }

    public void setLeftText(String leftText) {
        this.mLeftText = leftText;
        mBackBtn.setText(mLeftText);
    }

    public String getTitle() {
        return mPageTitle.getText().toString();
    }

    public void setTitle(int strId) {
        setTitle(getResources().getString(strId));
    }

    public void setTitle(String title) {
        this.mTitle = title;
        mPageTitle.setText(mTitle);
    }

    /**
     * colorId is resolved as a color resource, not a raw color value.
     */
    public void setTitle(int strId, int colorId) {
        setTitle(strId);
        mPageTitle.setTextColor(getResources().getColor(colorId));
    }

    public String getRightText() {
        return mRightBtn.getText().toString();
    }

    public void setRightText(String rightText) {
        this.mRightText = rightText;
        mRightBtn.setText(rightText);
    }

    public void setRightVisiable(int visiable) {
        mRightBtn.setVisibility(visiable);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison picks the button, and any other view is ignored.
        if (v == mBackBtn) {
            if (mListener != null) {
                mListener.onLeftClick(v);
            }
        } else if (v == mRightBtn) {
            if (mListener != null) {
                mListener.onRightClick(v);
            }
        }
    }

    public interface OnBtnClickListener {
        public void onLeftClick(View v);

        public void onRightClick(View v);
    }
}
