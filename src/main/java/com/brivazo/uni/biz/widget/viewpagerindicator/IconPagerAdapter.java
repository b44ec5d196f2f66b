package com.brivazo.uni.biz.widget.viewpagerindicator;

/**
 * This interface is implemented by {@link android.support.v4.view.PagerAdapter
 * PagerAdapters} that want to provide icons to the indicator.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
     int getIconResId(int index);

    // From PagerAdapter
     int getCount();
}
