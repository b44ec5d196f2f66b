package com.brivazo.uni.widget.viewpagerindicator;

/**
 * Supplies an icon resource for each page to an indicator that draws icons.
 */
public interface IconPagerAdapter {

    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);
    
    /**
     * Number of pages. Indexes passed to getIconResId fall below this count.
     */
    int getCount();
}
