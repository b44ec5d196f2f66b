/*
 * TextView styled as a filter chip: init sets a selector background, and 30dp-high wrap-content
 * layout params. It also sets centred single-line text ellipsized at the end, a minimum width of
 * 84dp and 11dp horizontal padding. setSelect switches the text between two fixed colours and sets
 * the selected state that the background selector reads.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

public class NewLevelText extends TextView {

    public NewLevelText(Context context) {
        super(context);
        init(context);
    }

    public NewLevelText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewLevelText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.u_biz_filter_leveltext_bg_selector);
        // A parent that adds this view with its own layout params replaces these.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenTools.instance().dip2px(30));
        setLayoutParams(lp);
        setGravity(Gravity.CENTER);
        float mMinWidth = 84;
        float paddingHorizontal = 11;
        float padding_top_bottom = 0;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension converts dp to pixels: at density 2.0, 84 dp becomes 168 px and 11 dp
        // becomes 22 px.
        int minWidth = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mMinWidth, metrics);
        setMinWidth(minWidth);
        int hp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingHorizontal, metrics);
        int tp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                padding_top_bottom, metrics);
        int bp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                padding_top_bottom, metrics);
        setPadding(hp, tp, hp, bp);
        // The single-argument setTextSize is in sp, so the size scales with the user's font
        // setting.
        setTextSize(14);
        // The text stays white until setSelect is first called, and white is neither of the two
        // colours setSelect uses.
        setTextColor(Color.rgb(255, 255, 255));
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSelect(boolean isSelected) {
        if (isSelected) {
            setTextColor(Color.parseColor("#00cfc4"));
        } else {
            setTextColor(Color.parseColor("#333333"));
        }
        // The selected state drives the background selector.
        setSelected(isSelected);
    }

}
