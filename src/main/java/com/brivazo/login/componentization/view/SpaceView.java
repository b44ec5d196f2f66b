/*
 * Blank spacer whose height comes from SpaceData: renderView converts entity.size from dp to
 * pixels through ScreenTools, stores it and requests a new layout pass, after which onMeasure
 * forces that exact height.
 */
package com.brivazo.login.componentization.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixronex.utils.ScreenTools;
import com.brivazo.componentizationframework.component.view.interfaces.DataView;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.componentization.data.SpaceData;

public class SpaceView extends View implements DataView<SpaceData> {

    /**
     * Pixel height to enforce; it starts at 0, so before renderView the spacer measures to zero
     * height.
     */
    private int mHeight;

    public SpaceView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public SpaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a negative mHeight falls back to the parent's height spec; the width always follows
        // the parent.
        super.onMeasure(widthMeasureSpec, mHeight >= 0 ? MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    @Override
    public void renderView(SpaceData entity) {
        mHeight = ScreenTools.instance().dip2px(entity.size);
        // requestLayout is needed because the measured height changes; invalidate alone would only
        // redraw at the old size.
        requestLayout();
        invalidate();
    }
}
