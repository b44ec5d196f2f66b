/*
 * Shows a list of BannerInfo entries as pages of an auto-scrolling pager, each page built by
 * BannerItemView from its list entry. setBannerData stores the list and installs a new inner
 * adapter on the container, and the getCellCount and getAdapter overrides give the parent class
 * the entry count and that adapter. In loop mode with more than one entry, the adapter reports a
 * huge page count and maps each position back onto the list by modulo. setIndicator keeps an
 * external indicator in step through a page-change listener.
 */
package com.brivazo.mgjpfbasesdk.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uikit.autoscroll.viewpager.AutoScrollViewPager;

import java.util.List;

public class MGJPFBannerView extends AutoScrollViewPager {

    /**
     * Null until setBannerData is first called.
     */
    private List<BannerInfo> mBannerDataList;

    public MGJPFBannerView(Context context) {
        this(context, null);
    }

    public MGJPFBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MGJPFBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The adapter is replaced on every call, not updated, so pages built for the old list are not
     * reused; the parent is notified only after the new adapter is in place.
     */
    public void setBannerData(@NonNull List<BannerInfo> list) {
        this.mBannerDataList = list;
        getContainer().setAdapter(new BannerAdapter());
        super.notifyDataSetChanged();
    }

    @Override
    protected PagerAdapter getAdapter() {
        return getContainer().getAdapter();
    }

    @Override
    protected int getCellCount() {
        // Before any data is set this reports 0, so the adapter shows no pages.
        return mBannerDataList == null ? 0 : mBannerDataList.size();
    }

    /**
     * The item count is read once here, so call this after setBannerData; a later setBannerData
     * does not update the indicator's count.
     */
    public void setIndicator(final ViewPagerIndicator indicator) {
        indicator.setItemCount(getCellCount());
        // With no entries the current item is not pushed, leaving only the zero count.
        if (getCellCount() > 0) {
            indicator.setCurrentItem(getContainer().getCurrentItem());
        }
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // In loop mode with more than one cell the pager is made practically endless
            return mEnableLoop && getCellCount() > 1 ? Integer.MAX_VALUE
                    : getCellCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Wraps the raw pager position onto the list: with 3 banners, position 7 gives 7 % 3 =
            // 1. This is reached only with a nonzero count, because getCount is 0 otherwise.
            int index = position % getCellCount();
            BannerInfo itemData = mBannerDataList.get(index);
            View cell = BannerItemView.newInstance(container.getContext(), itemData);
            // The two -1 values are ViewGroup.LayoutParams.MATCH_PARENT for width and height.
            container.addView(cell, -1, -1);
            return cell;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                container.removeView((View) object);
            }
        }
    }
}
