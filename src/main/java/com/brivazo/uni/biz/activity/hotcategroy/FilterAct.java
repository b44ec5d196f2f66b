/*
 * Hosts a filter fragment that collects filter conditions, then opens the filter-result page with
 * the chosen filter string in a uni URI. On creation it reuses a fragment already attached under
 * its class-name tag, or adds a new one given all type ids. In both cases this activity becomes
 * the fragment's callback.
 */
package com.brivazo.uni.biz.activity.hotcategroy;

import android.os.Bundle;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.fragment.home.FilterFragment;
import com.brivazo.uni.biz.manager.FilterManager;
import com.brivazo.uni.biz.widget.filter.IFilterCallback;

public class FilterAct extends UniBaseAct implements IFilterCallback {
    public static final String JUMP_URL = "uni://filterCondition";
    private FilterFragment mFilterFragment;

    public FilterAct() {
        // never runs; keeps a reference to BreakPreverified for the hotpatch setup
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        pageEvent();
    }
    private void initView(){

        setTitle(getString(R.string.u_biz_filter_act_title));
        // Looking the fragment up by its class-name tag means a fragment the manager restored is
        // reused rather than a second copy being added.
        mFilterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag(FilterFragment.class.getName());
        if (mFilterFragment != null) {
            mFilterFragment.setCallback(this);
            // A reused fragment keeps its arguments, so only the callback is set again here.
            return;
        }
        mFilterFragment = new FilterFragment();
        mFilterFragment.setCallback(this);
        Bundle bundle = new Bundle();
        bundle.putString("filter_typeid", FilterManager.getInstance().getAllTypeId());
        mFilterFragment.setArguments(bundle);
        // This tag is what the lookup above matches on.
        getSupportFragmentManager().beginTransaction().add(R.id.u_base_biz_layout_body, mFilterFragment, FilterFragment.class.getName()).commit();
    }
    @Override
    public void onCancel() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSucceed(String filterStr) {
    	// The filter string is appended unchanged as the filter query parameter.
    	Uni2Act.toUriAct(this, "uni://filterResult?filter="+filterStr);
    }

    @Override
    public void onfocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Only gaining focus acts; losing focus leaves the keyboard as it is.
            showKeyboard();
        }

    }
}
