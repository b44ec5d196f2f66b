/*
 * Hosts one frame container: on creation it inflates the test layout and commits a transaction
 * that places a HotPageFragment in that container.
 */
package com.brivazo.uni.biz.mine.view;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.hotpage.HotPageFragment;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.mine.fragment.HotMineFragment;

public class TestActivity extends UniBaseAct
{
    private HotPageFragment pageFragment;
    private HotMineFragment fragment;
    
    private FrameLayout fl;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        fl = (FrameLayout)findViewById(R.id.test);
        fragment = new HotMineFragment();
        pageFragment = new HotPageFragment();
        // Uses replace, so when the activity is recreated, a fragment already restored into the
        // container is swapped out rather than stacked under the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.test, pageFragment).commit();
    }
    
}
