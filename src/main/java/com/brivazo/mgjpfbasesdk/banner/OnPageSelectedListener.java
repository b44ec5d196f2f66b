package com.brivazo.mgjpfbasesdk.banner;

import android.support.v4.view.ViewPager;

/**
 * A page change listener that only wants to know which page is selected.
 */
public abstract class OnPageSelectedListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
