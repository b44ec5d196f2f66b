package com.brivazo.uni.biz.hotpage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivazo.uni.biz.hotpage.HandclapFragment;
import com.brivazo.uni.biz.hotpage.view.IHandClapView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager with exactly two pages. Each page is a HandclapFragment built with the shared callback
 * and its page index.
 */
public class HandclapPagerAdapter extends FragmentPagerAdapter {
    private List<HandclapFragment> fragments;
    private IHandClapView mCallBack;

    public HandclapPagerAdapter(FragmentManager fm, IHandClapView callBack) {
        super(fm);
        mCallBack = callBack;
        fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        if (fragments.get(position) == null) {
            HandclapFragment fragment = new HandclapFragment(mCallBack, position);
            fragments.set(position, fragment);
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
