/*
 * Shows a given number of fragments in a ViewPager. Each fragment comes from a FragmentFactory by
 * index, or is an empty Fragment. setFragmentData stores the manager and the count, then installs
 * a FragmentPagerAdapter built on that manager. While looping, pages that leave the window are
 * removed from the manager instead of detached.
 */
package com.brivazo.uikit.autoscroll.viewpager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 自动翻页fragment, {@link AutoScrollViewPager}。
 *
 */
public class AutoScrollFragment extends AutoScrollViewPager {

    private int mSize;
    private FragmentFactory mFragmentFactory;
    /**
     * This is kept so destroyItem can remove fragments through the same manager the adapter uses.
     */
    private FragmentManager mFragmentManager;

    public AutoScrollFragment(Context context) {
        this(context, null);
    }

    public AutoScrollFragment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set the factory before this call. getItem reads it when pages are first built.
     */
    public void setFragmentData(FragmentManager fm, int total) {
        mFragmentManager = fm;
        mSize = total;
        ViewPager pager = getContainer();
        FragmentAdapter adapter = new FragmentAdapter(fm);
        pager.setAdapter(adapter);
        super.notifyDataSetChanged();
    }

    @Override
    protected PagerAdapter getAdapter() {
        return getContainer().getAdapter();
    }

    @Override
    protected int getCellCount() {
        // A negative total is treated as zero cells.
        return mSize <= 0 ? 0 : mSize;
    }

    public void setFragmentFactory(FragmentFactory fragmentFactory) {
        mFragmentFactory = fragmentFactory;
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The virtual position wraps onto 0 to size-1. With 5 fragments, position 12 gives
            // index 2.
            final int index = position % getCellCount();
            Fragment fragment;
            if (mFragmentFactory != null)
                fragment = mFragmentFactory.onCreateFragment(index);
            else
                fragment = new Fragment();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The FragmentPagerAdapter default only detaches a fragment and keeps it in the
            // manager. Over an endless range of positions, that would keep every page ever
            // visited. commitAllowingStateLoss lets the removal go ahead even after the host's
            // state has been saved.
            if (mEnableLoop && getCellCount() > 1) {
                // While looping, a page that leaves the window is removed so fragments do not pile up.
                mFragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
            } else {
                super.destroyItem(container, position, object);
            }
        }

        @Override
        public int getCount() {
            // The count is endless only while looping with more than one fragment.
            return mEnableLoop && getCellCount() > 1 ? Integer.MAX_VALUE : getCellCount();
        }
    }

    public interface FragmentFactory {
        Fragment onCreateFragment(int index);
    }
}
