package com.brivazo.uni.biz.adapter.home;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivazo.uni.biz.data.cooperation.CoopCircularCateEntity;
import com.brivazo.uni.biz.fragment.home.CircularListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Pager with one circular-list fragment per category entity. Tab titles come from the same list.
 */
public class CoopFragPageAdapter extends FragmentPagerAdapter {

    private ArrayList<CoopCircularCateEntity> circularCate;
    private Map<Integer, WeakReference<CircularListFragment>> fragmentCaches;

    public CoopFragPageAdapter(FragmentManager fm) {
        super(fm);
        circularCate = new ArrayList<>();
        fragmentCaches = new HashMap<>();
    }

    /**
     * A null list is ignored and the current tabs stay.
     */
    public void setData(ArrayList<CoopCircularCateEntity> datas) {
        if (datas != null) {
            circularCate.clear();
            circularCate.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return circularCate.size();
    }

    // Fragments are cached weakly per position and recreated once collected.
    @Override
    public CircularListFragment getItem(int position) {
        if (position >= 0 && position < circularCate.size()) {
            if (position >= fragmentCaches.size() ||
                    fragmentCaches.get(position) == null || fragmentCaches.get(position).get() == null) {
                // The fragment gets the category id as a string and its own page index.
                fragmentCaches.put(position, new WeakReference<>(CircularListFragment.newInstance(
                        String.valueOf(circularCate.get(position).getCateId()), position)));
            }
            return fragmentCaches.get(position).get();

        } else {
            // Positions outside the list share the same cache map. Their fragments are built with
            // an empty id and index 0.
            if (position >= fragmentCaches.size() ||
                    fragmentCaches.get(position) == null || fragmentCaches.get(position).get() == null) {
                fragmentCaches.put(position, new WeakReference<>(
                        CircularListFragment.newInstance("" ,0)));
            }
            return fragmentCaches.get(position).get();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any non-negative position inside the list, so with 3 tabs position 4
        // shows the title of tab 1. An empty list gives an empty title.
        return ((circularCate != null && !circularCate.isEmpty())
                ? circularCate.get(position % circularCate.size()).getCircularName() : "");
    }

}
