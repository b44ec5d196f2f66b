package com.brivazo.uni.biz.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * set view to indicator
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * set view to indicator
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * current item change
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * onPageChangeListener
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * update view
     */
    void notifyDataSetChanged();
}
