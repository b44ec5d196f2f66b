/*
 * Lets the user pick at most one background theme from a list loaded with CooperationApi.getBgList
 * and returns the choice as the activity result. An initial selection can arrive as the bgId URI
 * parameter and is applied once the list loads. Clicks move or toggle the selection through
 * mCurrentSelectItem, and back() puts that item, if any, in a RESULT_OK result before finishing.
 */
package com.brivazo.uni.biz.activity.cooperation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.cooperation.CooperationBgAdapter;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.data.cooperation.CooperationThemeData;
import com.brivazo.uni.biz.data.cooperation.CooperationThemeModel;
import com.brivazo.uni.biz.util.PageIdentityHelperUtil;

import java.util.ArrayList;

public class CooperationThemeSelectAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://circularBackGround";
    public static final String BG_ID = "bgId";
    public static final String KEY_BG_ITEM = "bgItem";

    private ListView mBgList;
    private CooperationBgAdapter mCooperationBgAdapter;
    private ArrayList<CooperationThemeModel.BgItem> mData = new ArrayList<>();
    private CooperationThemeModel.BgItem mCurrentSelectItem;
    /**
     * -1 means no preselection; after loading, only ids above zero are matched.
     */
    private int mCurrentSelectId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        pageEvent();
    }


    private void initData() {
        Uri mUri = this.getIntent().getData();
        if (mUri != null) {
            try {
                // Integer.parseInt throws NumberFormatException for a missing (null) or
                // non-numeric bgId, which leaves the id at -1.
                mCurrentSelectId = Integer.parseInt(mUri.getQueryParameter(BG_ID));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        mCooperationBgAdapter = new CooperationBgAdapter(this);
        // The list view is null when initView did not inflate the layout; the adapter is still
        // built and the request is still sent.
        if (mBgList != null) {
            mBgList.setAdapter(mCooperationBgAdapter);
        }
        requestData();
        mCooperationBgAdapter.setOnItemClickListener(new CooperationBgAdapter.OnItemClickListener() {
            @Override
            public void onItemCLick(int position) {
                // Positions outside the loaded data are ignored.
                if (position > -1 && position < mData.size()) {

                    if (mCurrentSelectItem != null) {
                        // Tapping the selected item toggles it off and clears the reference.
                        // Tapping another item moves the mark there. With nothing selected, the
                        // tapped item becomes selected. Example: select A, tap A, and nothing is
                        // selected; then tap B, and B is selected.
                        if (mCurrentSelectItem.getId() == mData.get(position).getId()) {
                            mCurrentSelectItem.setSelect(!mCurrentSelectItem.isSelect());
                            if (!mCurrentSelectItem.isSelect()) {
                                mCurrentSelectItem = null;
                            }
                        } else {
                            mCurrentSelectItem.setSelect(false);
                            mData.get(position).setSelect(true);
                            mCurrentSelectItem = mData.get(position);
                        }
                    } else {
                        mData.get(position).setSelect(true);
                        mCurrentSelectItem = mData.get(position);
                    }
                    // The whole list is handed back to the adapter so the changed flags are
                    // redrawn.
                    mCooperationBgAdapter.setData(mData);
                }

            }
        });
    }

    private void requestData() {
        hideErrorView();
        hideEmptyView();
        showProgress();
        CooperationApi.getBgList(new IUniRequestCallback<CooperationThemeData>() {
            @Override
            public void onSuccess(CooperationThemeData cooperationThemeData) {
                if (!isNotSafe()) {
                    hideProgress();
                    mData.clear();
                    // The list is replaced on every load, and only the first item whose id matches
                    // the preselected id is marked.
                    mData.addAll(cooperationThemeData.getResult().getItems());
                    if (mCurrentSelectId > 0) {
                        for (CooperationThemeModel.BgItem bgItem : mData) {
                            if (bgItem.getId() == mCurrentSelectId) {
                                bgItem.setSelect(true);
                                mCurrentSelectItem = bgItem;
                                break;
                            }
                        }
                    }
                    mCooperationBgAdapter.setData(mData);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isNotSafe()) {
                    hideProgress();
                    showErrorView();
                }
            }
        });
    }

    private void initView() {
        // The layout, list and title are set up only when targetAct(this, 2) returns true.
        if (PageIdentityHelperUtil.targetAct(this, 2)) {
            View mContentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_cooperation_theme, mBodyLayout, true);
            mBgList = (ListView) mContentView.findViewById(R.id.u_biz_theme_list);
            setTitle(getString(R.string.u_biz_cooperation_bg_act_tv));
        }
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        requestData();
    }

    @Override
    public void onBackPressed() {
        // Leaving through the back key always sets a RESULT_OK result.
        back();
    }

    public void back() {
        Intent data = new Intent();
        if (mCurrentSelectItem != null) {
            // With nothing selected the extra is left out, but the result is still RESULT_OK.
            data.putExtra(KEY_BG_ITEM, mCurrentSelectItem);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
