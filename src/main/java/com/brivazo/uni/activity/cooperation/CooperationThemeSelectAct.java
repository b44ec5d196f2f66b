/*
 * Lets the user pick one background theme from a list loaded from the server and returns the
 * choice to the caller. The bgId query parameter preselects the matching item once the list
 * arrives. Taps keep at most one item selected through mCurrentSelectItem and can also clear it.
 * Both the title-bar back button and the system back key end in back, which always sets RESULT_OK
 * and adds the chosen item only when one is selected.
 */
package com.brivazo.uni.activity.cooperation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.cooperation.CooperationBgAdapter;
import com.brivazo.uni.api.CooperationApi;
import com.brivazo.uni.data.cooperation.CooperationThemeData;
import com.brivazo.uni.data.cooperation.CooperationThemeModel.BgItem;
import com.brivazo.uni.util.PageIdentityHelperUtil;

import java.util.ArrayList;

public class CooperationThemeSelectAct extends UniBaseAct {
    public static final String BG_ID = "bgId";
    public final static String JUMP_URL = "uni://circularBackGround";
    /**
     * Result extra holding the chosen BgItem; it is absent when nothing is selected.
     */
    public static final String KEY_BG_ITEM = "bgItem";
    private ListView mBgList;

    private CooperationBgAdapter mCooperationBgAdapter;
    private ArrayList<BgItem> mData = new ArrayList<>();
    /**
     * -1 means no preselection; only ids above zero are matched against the loaded items.
     */
    private int mCurrentSelectId = -1;
    /**
     * The single selected item, or null; each tap goes through it to clear the previous selection.
     */
    private BgItem mCurrentSelectItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        pageEvent();
    }


    private void initData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // Integer.parseInt throws NumberFormatException for a missing parameter (null) as
                // well as bad text, and both leave the id at -1.
                mCurrentSelectId = Integer.parseInt(uri.getQueryParameter(BG_ID));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        mCooperationBgAdapter = new CooperationBgAdapter(this);
        // mBgList is null when initView skipped inflating the layout, and then the adapter is
        // never attached.
        if (mBgList != null) {
            mBgList.setAdapter(mCooperationBgAdapter);
        }
        requestData();
        mCooperationBgAdapter.setOnItemClickListener(new CooperationBgAdapter.OnItemClickListener() {
            @Override
            public void onItemCLick(int position) {
                // Ignores positions outside the loaded list.
                if(position <= -1 ||  position >= mData.size()) {
                    return;
                }

                if(mCurrentSelectItem != null) {
                    // Items are compared by id. For example, with A selected, tapping B clears A
                    // and selects B, and tapping B again clears B and leaves nothing selected.
                    if(mCurrentSelectItem.getId() != mData.get(position).getId()) {//和以前选择的item不一样

                        mCurrentSelectItem.setSelect(false);
                        mData.get(position).setSelect(true);
                        mCurrentSelectItem = mData.get(position);

                    } else {
                        mCurrentSelectItem.setSelect(!mCurrentSelectItem.isSelect());
                        if(!mCurrentSelectItem.isSelect()) {
                            mCurrentSelectItem = null;
                        }
                    }

                } else {
                    mData.get(position).setSelect(true);
                    mCurrentSelectItem = mData.get(position);
                }
                // Hands over the same list again so the changed flags are redrawn.
                mCooperationBgAdapter.setData(mData);
            }
        });

    }

    private void requestData() {
        hideErrorView();
        hideEmptyView();
        showProgress();
        CooperationApi.getBgList(new UICallback<CooperationThemeData>() {
            @Override
            public void onSuccess(CooperationThemeData cooperationThemeData) {
                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                mData.clear();
                mData.addAll(cooperationThemeData.getResult().getItems());

                // Preselection runs after each successful load, and the first item with a matching
                // id wins.
                if(mCurrentSelectId > 0) {
                    for(BgItem bgItem: mData) {
                        if(bgItem.getId() == mCurrentSelectId) {
                            bgItem.setSelect(true);
                            mCurrentSelectItem = bgItem;
                            break;
                        }
                    }
                }
                mCooperationBgAdapter.setData(mData);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                showErrorView();
            }
        });
    }

    private void initView() {
        // The layout, back handler and title are set up only when targrtAct returns true for
        // identity 2.
        if (PageIdentityHelperUtil.targrtAct(this, 2)) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.act_cooperation_theme, mBodyLayout, true);
            mBgList = (ListView) view.findViewById(R.id.theme_list);
            mLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
            setTitle(getString(R.string.cooperation_bg_act_tv));
        }

    }
    @Override
    protected void onReloaded() {
        super.onReloaded();
        // A reload fetches the list again, and preselection by mCurrentSelectId runs again.
        requestData();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    public void back() {
        Intent intent = new Intent();
        if(mCurrentSelectItem != null) {
            intent.putExtra(KEY_BG_ITEM, mCurrentSelectItem);
        }

        // RESULT_OK is returned even with no selection, so the caller sees an intent without
        // KEY_BG_ITEM when the choice was cleared or never made.
        setResult(RESULT_OK, intent);
        finish();
    }

}
