/*
 * GridView that measures to its full content height, for use inside a scrolling parent.
 */
package com.brivazo.uni.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.ixronex.utils.ScreenTools;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalSpacing(ScreenTools.instance(context).dip2px(10));
        setVerticalSpacing(ScreenTools.instance(context).dip2px(15));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting by two keeps the size inside the 30 bits MeasureSpec leaves beside its mode
        // bits. AT_MOST lets the grid report all of its rows.
        int mExpandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }

}
