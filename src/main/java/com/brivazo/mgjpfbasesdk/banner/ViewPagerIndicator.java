/*
 * Receives a pager's page count and currently selected page index.
 */
package com.brivazo.mgjpfbasesdk.banner;

public interface ViewPagerIndicator {
    void setItemCount(int count);
    void setCurrentItem(int index);
}
