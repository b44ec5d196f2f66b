/*
 * Measures the layout with its width's spec in both directions.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose height is always its width.
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width of 300 px the height is fixed at 300 px too; under AT_MOST both
        // sides are only capped by the same size.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
