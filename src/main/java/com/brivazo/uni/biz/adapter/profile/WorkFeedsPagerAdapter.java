/*
 * Supplies one WorkFeedsTypeListFragment per DynamicType tab and uses the tab's type name as the
 * page title. The uid, name and notice from setInitData go to every fragment. The preloaded
 * WorkFeedsData goes only to the tab whose type id matches, so setInitData has to run before the
 * pager first asks for fragments.
 */
package com.brivazo.uni.biz.adapter.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivazo.uni.biz.data.workfeeds.DynamicType;
import com.brivazo.uni.biz.data.workfeeds.WorkFeedsData;
import com.brivazo.uni.biz.fragment.profile.WorkFeedsTypeListFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkFeedsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Copied from the constructor argument, so later changes to the caller's list do not change
     * the tab count.
     */
    private List<DynamicType> mTabs = new ArrayList<DynamicType>();
    private int mInitTypeId;
    private WorkFeedsData mInitWorkFeedsData;
    private String mUid;
    private String mUname;
    private String mBuildRelationNotice;
    
    public WorkFeedsPagerAdapter(FragmentManager fm, List<DynamicType> tabs) {
        super(fm);
        mTabs.addAll(tabs);
    }
    
    public void setInitData(int initTypeId,
                            WorkFeedsData initData,
                            String uid,
                            String uname,
                            String buildRelationNotice) {
        mInitTypeId = initTypeId;
        mInitWorkFeedsData = initData;
        mUid = uid;
        mUname = uname;
        mBuildRelationNotice = buildRelationNotice;
    }

    @Override
    public Fragment getItem(int position) {
        WorkFeedsTypeListFragment fragment = new WorkFeedsTypeListFragment();
        DynamicType dynamicType = mTabs.get(position);
        // Initial data is handed only to the first fragment created for the matching tab
        if (mInitWorkFeedsData != null && mInitTypeId == dynamicType.getTypeId()) {
            fragment.setInitData(mInitWorkFeedsData, dynamicType, mUid, mUname, mBuildRelationNotice);
            // Cleared after use, so a later getItem call for the same tab passes null instead.
            mInitWorkFeedsData = null;
        } else {
            fragment.setInitData(null, dynamicType, mUid, mUname, mBuildRelationNotice);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title for a position past the last tab.
        return mTabs.size() > position ? mTabs.get(position).getTypeName() : "";
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }
}
