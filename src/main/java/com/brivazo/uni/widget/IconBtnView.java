/*
 * Wraps one text view as an icon-and-label button. The whole view receives the click, while the
 * size and background calls reach only the inner text.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;

public class IconBtnView extends RelativeLayout {
    private TextView mTextview;

    public IconBtnView(Context context) {
        this(context, null);
    }

    public IconBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_icon_btn, this, true);
        mTextview = (TextView) findViewById(R.id.tv_btn_text);
    }

    /**
     * drawLeft is a drawable resource id drawn to the left of the text, and 0 removes it. A null
     * listener keeps any listener already set.
     */
    public void setTextIconAndListener(String text, int drawLeft, OnClickListener listener) {
        mTextview.setText(text);
        mTextview.setCompoundDrawablesWithIntrinsicBounds(drawLeft, 0, 0, 0);

        if (listener != null) {
            setOnClickListener(listener);
        }
    }

    public void setTextSize(float size) {
        mTextview.setTextSize(size);
    }

    /**
     * This int overload sets a resource on the inner text, not on the container.
     */
    public void setBackground(int redId) {
        mTextview.setBackgroundResource(redId);
    }
}
