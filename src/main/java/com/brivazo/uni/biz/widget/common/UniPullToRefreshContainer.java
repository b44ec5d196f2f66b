/*
 * A FrameLayout with the three standard view constructors and no behaviour of its own, giving
 * layouts a distinct container type.
 */
package com.brivazo.uni.biz.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniPullToRefreshContainer extends FrameLayout {
    public UniPullToRefreshContainer(Context context) {
        super(context);
    }

    public UniPullToRefreshContainer( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public UniPullToRefreshContainer( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
