/*
 * Hosts the filter screen: it shows a `FilterFragment` in the body layout and opens
 * `HotCategoryAct` with the chosen filter string when the fragment reports success. The fragment
 * is given the type ids from `FilterManager` as its `filter_typeid` argument and reports back
 * through the `IFilterCallback` methods this activity implements.
 */
package com.brivazo.uni.activity.hotcategroy;

import android.graphics.Color;
import android.os.Bundle;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.fragment.home.FilterFragment;
import com.brivazo.uni.manager.FilterManager;
import com.brivazo.uni.widget.filter.IFilterCallback;

public class FilterAct extends UniBaseAct implements IFilterCallback{

    private FilterFragment mFilterFragment;
    public final static String JUMP_URL = "uni://filterCondition";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        pageEvent();
    }

    private void initView(){
        mTitleTv.setTextColor(Color.WHITE);
        mTitleLy.setBackgroundResource(R.color.tiffany_color);
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_back_white, 0, 0, 0);
        setTitle(getString(R.string.filter_act_title));
        // The lookup uses the class-name tag the fragment is added under. After the activity is
        // recreated, the fragment the system restored is reused and only its callback is pointed
        // at this new instance. This avoids adding a second copy on top of it.
        mFilterFragment = (FilterFragment) getFragmentManager().findFragmentByTag(FilterFragment.class.getName());
        if (mFilterFragment != null) {
            mFilterFragment.setCallback(this);
            return;
        }
        mFilterFragment = new FilterFragment();
        mFilterFragment.setCallback(this);
        Bundle bundle = new Bundle();
        bundle.putString("filter_typeid", FilterManager.getInstance().getAllTypeId());
        mFilterFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.layout_body, mFilterFragment, FilterFragment.class.getName()).commit();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSucceed(String param) {
        // A null param starts nothing, so the user stays on the filter screen.
        HotCategoryAct.toHotActByFilter(this, param);
    }
}
