/*
 * An auto-scrolling pager whose pages are BannerItemViews built from a list of BannerItems.
 * setBannerData stores the list itself and installs a new adapter, and the adapter reads that list
 * on every call. With looping on and more than one item, the adapter reports a huge page count and
 * wraps positions back onto the list.
 */
package com.brivazo.mgjpfbasesdk.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.mgjpfbasesdk.banner.data.BannerItem;
import com.brivazo.mgjpfbasesdk.banner.ViewPagerIndicator;
import com.brivazo.uikit.autoscroll.viewpager.AutoScrollViewPager;

import java.util.List;

public class PFBannerPager extends AutoScrollViewPager {

    private List<BannerItem> mBannerDataList;
    
    public PFBannerPager(Context context) {
        this(context, null, 0);
    }

    public PFBannerPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PFBannerPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBannerData(@NonNull List<BannerItem> list) {
        this.mBannerDataList = list;
        // Setting a new adapter replaces the pages built from the previous list.
        getContainer().setAdapter(new BannerAdapter());
        super.notifyDataSetChanged();
    }

    @Override
    protected PagerAdapter getAdapter() {
        return getContainer().getAdapter();
    }

    @Override
    protected int getCellCount() {
        // The list is null until data is set, and that counts as zero pages.
        return mBannerDataList == null ? 0 : mBannerDataList.size();
    }

    public void setIndicator(final ViewPagerIndicator indicator) {
        indicator.setItemCount(getCellCount());
        // With no items there is no current page to report.
        if (getCellCount() > 0) {
            indicator.setCurrentItem(getContainer().getCurrentItem());
        }
        setOnPageChangeListener(new OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }
    
    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Integer.MAX_VALUE lets the user keep swiping almost without end; a single item is
            // never looped.
            return (mEnableLoop && getCellCount() > 1) ? Integer.MAX_VALUE : getCellCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Wraps the virtual position onto the list: with 3 items, position 7 shows item 1.
            int index = position % getCellCount();
            BannerItem itemData = mBannerDataList.get(index);
            View cell = new BannerItemView(container.getContext(), itemData, PFBannerPager.this);
            container.addView(cell, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return cell;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (null != object) {
                container.removeView((View) object);
            }
        }
    }
}
