/*
 * Supplies the two HandclapFragment pages of a ViewPager, each built with the shared IHandClapView
 * callback and its page index. Fragments are kept in a list indexed by page and padded with nulls.
 * getItem builds a page only once, and instantiateItem overwrites the slot with whichever fragment
 * the FragmentManager actually attaches.
 */
package com.brivazo.uni.biz.hotpage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brivazo.uni.biz.hotpage.HandclapFragment;
import com.brivazo.uni.biz.hotpage.view.IHandClapView;

import java.util.ArrayList;
import java.util.List;

public class HandclapPagerAdapter extends FragmentPagerAdapter {
    /**
     * Slot i holds page i or null. The list is padded on demand because pages may be requested out
     * of order.
     */
    private List<HandclapFragment> fragments;
    private IHandClapView mCallBack;

    public HandclapPagerAdapter(FragmentManager fm, IHandClapView callBack) {
        super(fm);
        mCallBack = callBack;
        fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // Grows the list until the index exists; for example, asking for page 1 first adds two
        // nulls.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        if (fragments.get(position) == null) {
            HandclapFragment fragment = new HandclapFragment(mCallBack, position);
            fragments.set(position, fragment);
        }
        return fragments.get(position);
    }

    /**
     * Keeps the page the pager shows, which after a re-creation is the restored fragment rather
     * than the one getItem would build.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, (HandclapFragment) fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
