/*
 * Grid view that sizes itself to show every row, so it never scrolls by itself inside a scrolling
 * parent.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.ixronex.utils.ScreenTools;

/**
 * 一个解决滑动冲突的gridview 不滑动
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalSpacing(ScreenTools.instance().dip2px(8.0F));
        setVerticalSpacing(ScreenTools.instance().dip2px(15.0F));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with this very large bound lets GridView measure every row; the shift keeps the
        // size within the 30 bits MeasureSpec leaves beside the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
