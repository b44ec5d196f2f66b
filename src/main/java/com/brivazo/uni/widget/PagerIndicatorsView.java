/*
 * Shows a centered horizontal row of small dot images, one per page, and marks the current page's
 * dot as selected. setIndicatorCount rebuilds the row and keeps mIndicatorList in step with the
 * child views, so the index given to setSelectIndex matches the dot's position. A count of one
 * leaves the row empty, so a single page shows no dots.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;

import java.util.ArrayList;

public class PagerIndicatorsView extends LinearLayout {

    /**
     * Right margin in dip after every dot, the last one included, so the centered row sits
     * slightly off center.
     */
    private static int INDICATOR_MARGIN_DIP = 8;
    private ArrayList<ImageView> mIndicatorList = new ArrayList<ImageView>();

    public PagerIndicatorsView(Context ctx) {
        this(ctx, null);
    }

    public PagerIndicatorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorCount(int count) {
        // A negative count, or a count equal to the current number of dots, leaves the row
        // unchanged. Zero passes this check when dots exist and clears them.
        if (count < 0 || count == mIndicatorList.size()) {
            return;
        }

        removeAllViews();
        mIndicatorList.clear();
        // A single page leaves the list empty, so any later setSelectIndex call fails its range
        // check and does nothing.
        if (count == 1) {
            return;
        }

        for (int i = 0; i < count; i ++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setImageResource(R.drawable.selector_page_indicator);
            // Each dot is a 6 dip square, converted to pixels for the current screen.
            int indicatorSize = ScreenTools.instance(getContext()).dip2px(6);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            params.rightMargin = ScreenTools.instance(getContext()).dip2px(INDICATOR_MARGIN_DIP);

            addView(indicator, params);
            mIndicatorList.add(indicator);
        }
    }

    public void setSelectIndex(int index) {
        // An out-of-range index is ignored and the previous selection stays.
        if (index < 0 || index >= mIndicatorList.size()) {
            return;
        }

        // Clears every dot first, so at most one dot is selected.
        unselectAll();
        ImageView selectedIndicator = mIndicatorList.get(index);
        if (selectedIndicator != null) {
            selectedIndicator.setSelected(true);
        }
    }

    private void unselectAll() {
        for (int i =0; i < mIndicatorList.size(); i ++) {
            ImageView indicator = mIndicatorList.get(i);
            if (indicator != null) {
                indicator.setSelected(false);
            }
        }
    }
}
