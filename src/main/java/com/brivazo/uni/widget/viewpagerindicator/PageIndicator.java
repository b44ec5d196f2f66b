/*
 * Contract for a page indicator that listens to a ViewPager's page changes, binds to a pager,
 * selects items and refreshes when pages change.
 */
package com.brivazo.uni.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
