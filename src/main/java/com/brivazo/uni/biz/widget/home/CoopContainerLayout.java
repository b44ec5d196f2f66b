package com.brivazo.uni.biz.widget.home;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The content of the circulars tab's pull-to-refresh layout; see HomeContainerLayout.
 */
public class CoopContainerLayout extends HomeContainerLayout {

    public CoopContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
