/*
 * Supplies a ViewPager with one CircularListFragment per cooperation category, titled by the
 * category's circular name. setData checks whether the category ids changed. If they did, it bumps
 * a generation that getItemId folds into every page id and makes getItemPosition report
 * POSITION_NONE, so the pager drops its pages and FragmentPagerAdapter calls getItem again under
 * new tags. Fragments it creates are also held in a position-keyed map of weak references, which
 * setData empties on every call.
 */
package com.brivazo.uni.biz.adapter.home;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivazo.uni.biz.data.cooperation.CoopCircularCateEntity;
import com.brivazo.uni.biz.fragment.home.CircularListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CoopFragPageAdapter extends FragmentPagerAdapter {

    private ArrayList<CoopCircularCateEntity> circularCate;
    private Map<Integer, WeakReference<CircularListFragment>> fragmentCaches;
    private long mDataGeneration;
    private boolean mPagesChanged;

    public CoopFragPageAdapter(FragmentManager fm) {
        super(fm);
        circularCate = new ArrayList<>();
        fragmentCaches = new HashMap<>();
    }

    public void setData(ArrayList<CoopCircularCateEntity> datas) {
        if (datas != null) {
            // Pages are rebuilt only when the categories differ; the same list keeps its pages.
            mPagesChanged = datas.size() != circularCate.size();
            for (int i = 0; !mPagesChanged && i < datas.size(); i++) {
                mPagesChanged = datas.get(i).getCateId() != circularCate.get(i).getCateId();
            }
            circularCate.clear();
            fragmentCaches.clear();
            circularCate.addAll(datas);
            if (mPagesChanged) {
                mDataGeneration++;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // The generation sits in the upper 32 bits and the position in the lower. Generation 2
        // with position 3 gives 8589934595, an id no earlier generation used.
        return (mDataGeneration << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return mPagesChanged ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return circularCate.size();
    }

    // Fragments are cached weakly per position and recreated once collected.
    @Override
    public CircularListFragment getItem(int position) {
        if (position >= 0 && position < circularCate.size()) {
            // A position at or past the map's entry count is taken as uncached without a lookup. A
            // missing entry or a collected referent also leads to a new fragment.
            if (position >= fragmentCaches.size() ||
                    fragmentCaches.get(position) == null || fragmentCaches.get(position).get() == null) {
                CircularListFragment fragment = CircularListFragment.newInstance(
                        String.valueOf(circularCate.get(position).getCateId()), position);
                fragmentCaches.put(position, new WeakReference<>(fragment));
                return fragment;
            }
            return fragmentCaches.get(position).get();

        } else {
            if (position >= fragmentCaches.size() ||
                    fragmentCaches.get(position) == null || fragmentCaches.get(position).get() == null) {
                // A position outside the category list gets a fragment with an empty id and index
                // 0, cached like any other.
                CircularListFragment fragment = CircularListFragment.newInstance("" ,0);
                fragmentCaches.put(position, new WeakReference<>(fragment));
                return fragment;
            }
            return fragmentCaches.get(position).get();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any position inside the list, so with 3 categories position 4 shows
        // index 1; an empty list gives an empty title.
        return ((circularCate != null && !circularCate.isEmpty())
                ? circularCate.get(position % circularCate.size()).getCircularName() : "");
    }

}
