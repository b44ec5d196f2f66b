package com.brivazo.uni.biz.widget.home;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The content of the home headline tab's pull-to-refresh layout; see HomeContainerLayout.
 */
public class HomeHeadlineContainerLayout extends HomeContainerLayout {

    public HomeHeadlineContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
