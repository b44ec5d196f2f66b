/*
 * Wraps an inflated layout whose text view shows a label with an optional left icon; the text,
 * size and background setters act on that text view, while the click listener goes on the whole
 * view.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

public class IconBtnView extends RelativeLayout {
    private TextView mTextview;

    public IconBtnView(Context context) {
        this(context, null);
    }

    public IconBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_icon_btn, this, true);

        mTextview = (TextView) findViewById(R.id.u_biz_tv_btn_text);
    }

    public void setTextIconAndListener(String text, int drawLeftId,
            View.OnClickListener listener) {
        mTextview.setText(text);
        // A drawLeftId of 0 removes any left icon; the top, right and bottom drawables are always
        // cleared.
        mTextview.setCompoundDrawablesWithIntrinsicBounds(drawLeftId, 0, 0, 0);

        // A null listener keeps any listener that was set earlier.
        if (listener != null) {
            setOnClickListener(listener);
        }
    }

    public void setTextSize(float size) {
        mTextview.setTextSize(size);
    }

    public void setBackground(int backgroundRes) {
        mTextview.setBackgroundResource(backgroundRes);
    }
}
