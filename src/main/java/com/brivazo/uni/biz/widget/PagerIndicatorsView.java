/*
 * A centered horizontal row of dot indicators, one per page, whose selected state marks the
 * current page; setIndicatorCount rebuilds the dots and setSelectIndex selects one of them.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

import java.util.ArrayList;

public class PagerIndicatorsView extends LinearLayout {
    /**
     * Gap in dp to the right of each dot.
     */
    private static int INDICATOR_MARGIN_DIP = 8;
    private ArrayList<ImageView> mIndicatorList = new ArrayList<ImageView>();

    public PagerIndicatorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public PagerIndicatorsView(Context ctx) {
        this(ctx, null);
    }

    public void setIndicatorCount(int count) {
        // A count equal to the current number of dots keeps the existing dots and their selection;
        // a count of zero removes them all.
        if (count < 0 || count == mIndicatorList.size()) {
            return;
        }

        removeAllViews();
        mIndicatorList.clear();

        // A single page shows no dots, and the list stays empty, so setSelectIndex ignores every
        // index.
        if (count == 1) {
            return;
        }

        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setImageResource(R.drawable.u_biz_selector_page_indicator);
            // Each dot is 6dp square.
            int indicatorSize = ScreenTools.instance(getContext()).dip2px(6);
            LayoutParams params = new LayoutParams(indicatorSize , indicatorSize);
            params.rightMargin = ScreenTools.instance(getContext())
                    .dip2px(INDICATOR_MARGIN_DIP);
            addView(indicator, params);
            mIndicatorList.add(indicator);
        }
    }

    public void setSelectIndex(int index) {
        // An out-of-range index leaves the current selection unchanged.
        if (index < 0 || index >= mIndicatorList.size()) {
            return;
        }

        unselectAll();

        ImageView selectedIndicator = mIndicatorList.get(index);
        if (selectedIndicator != null) {
            selectedIndicator.setSelected(true);
        }
    }

    private void unselectAll() {
        for (int i = 0; i < mIndicatorList.size(); i++) {
            ImageView indicator = mIndicatorList.get(i);
            if (indicator != null) {
                indicator.setSelected(false);
            }
        }
    }
}
