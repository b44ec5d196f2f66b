/*
 * Shows the list of people who applied to a circular or journey item and pages through it from the
 * server. start packs the type, an optional category, the item id, the mBook value, the end flag
 * and any already loaded items into the Intent. onCreate reads them in initParams, builds the
 * title and list in initView, then binds the adapter in initData. mDatas, mBook, mIsEnd and
 * mIsLoading hold the shared paging state: refresh resets it and fetches the first page,
 * requestMore appends the next page, and both go through requestData, which picks the API in
 * getMore by type.
 */
package com.brivazo.uni.biz.activity.cooperation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.cooperation.ApplyListAdapter;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.api.JourneyApi;
import com.brivazo.uni.biz.data.cooperation.ApplyHeadData;
import com.brivazo.uni.biz.data.cooperation.ApplyHeadModel;
import com.brivazo.uni.biz.data.home.StarData;
import com.brivazo.uni.biz.widget.UniListView;

import java.util.ArrayList;

/**
 * Description:
 * 活动申请名单页面
 */
public class ApplyListAct extends UniBaseAct {
    /**
     * Intent extra keys that both start overloads write and initParams reads back.
     */
    public static final String APPLY_LIST_TYPE = "apply_list_type";//类型
    public static final String APPLY_CATEGORYLIST_TYPE="apply_category_list_type";//名单类别
    public static final String APPLY_LIST_ID = "apply_list_id";//活动id
    public static final String APPLY_LIST_MBOOK = "apply_list_mbook";
    public static final String APPLY_LIST_ISEND = "apply_list_isend";//是否结束
    public static final String APPLY_LIST_ITEMS = "apply_list_items";//加载过的数据

    /**
     * Values of the type extra; initView and getMore compare against them to choose the title and
     * the API.
     */
    public static final String TYPE_CIRCULAR = "1";//通告
    public static final String TYPE_JOURNEY = "2";//行程

    public static String JUMP_URL = "uni://applylist";

    private String mType;
    private String mListType;
    private String mId;
    private String mBook;
    private boolean mIsEnd = false;
    private ArrayList<StarData> mDatas = new ArrayList<>();
    private UniListView mListView;
    private ApplyListAdapter mAdapter;
    private boolean mIsLoading = false;

    /**
     * This variant writes no category extra, so mListType stays null after initParams.
     */
    public static void start(Context context, String type, String id, String mBook, boolean isEnd, ArrayList<StarData> datas) {
        Intent intent = new Intent(context, ApplyListAct.class);
        intent.putExtra(APPLY_LIST_TYPE, type);
        intent.putExtra(APPLY_LIST_ID, id);
        intent.putExtra(APPLY_LIST_MBOOK, mBook);
        intent.putExtra(APPLY_LIST_ISEND, isEnd);
        intent.putExtra(APPLY_LIST_ITEMS, datas);
        context.startActivity(intent);
    }

    public static void start(Context context, String type,String catType,String id, String mBook, boolean isEnd, ArrayList<StarData> datas) {
        Intent intent = new Intent(context, ApplyListAct.class);
        intent.putExtra(APPLY_LIST_TYPE, type);
        intent.putExtra(APPLY_CATEGORYLIST_TYPE, catType);
        intent.putExtra(APPLY_LIST_ID, id);
        intent.putExtra(APPLY_LIST_MBOOK, mBook);
        intent.putExtra(APPLY_LIST_ISEND, isEnd);
        intent.putExtra(APPLY_LIST_ITEMS, datas);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initParams must come first because initView and getMore read mType and mListType, and
        // initData wraps mDatas in the adapter.
        initParams();
        initView();
        initData();

        pageEvent(makeUrl());
    }

    /**
     * For example, type "1" gives "uni://applylist?type=1".
     */
    private String makeUrl() {
        return JUMP_URL + "?type=" + mType;
    }

    @Override
    protected void onResume() { // 回到页面时刷新
        super.onResume();
        // Android always calls onResume after onCreate, so the list is refetched from the first
        // page even when items were passed in through the Intent.
        refresh();
    }

    /**
     * Resets the paging state (mBook null, not ended, empty list) before fetching, so the response
     * replaces the list instead of being appended to it. Nothing happens while a request is
     * running or when there is no id.
     */
    private void refresh() {
        if (!mIsLoading && mId != null) {
            mBook = null;
            mIsEnd = false;
            mDatas.clear();
            requestData();
        }
    }

    private void initData() {
        mAdapter = new ApplyListAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

        // The footer follows the end flag passed in until the first response updates it.
        if (mIsEnd) {
            mListView.hideMGFootView();
        } else {
            mListView.showMGFootView();
        }
    }

    private void requestMore() {
        // Fetches the next page only when no request is running and the server has not yet
        // reported the end.
        if (!mIsLoading && mId != null && !mIsEnd) {
            requestData();
        }
    }

    private void requestData() {
        // Set before the request and cleared in both callbacks, so refresh and requestMore cannot
        // start overlapping requests.
        mIsLoading = true;
        hideEmptyView();
        hideErrorView();

        getMore(mId, new IUniRequestCallback<ApplyHeadData>() {
            @Override
            public void onSuccess(ApplyHeadData applyHeadData) {
                // Stops here when the page is no longer usable, so no views are touched.
                if(isNotSafe()){
                    return;
                }
                hideProgress();

                mIsLoading = false;
                if (applyHeadData != null) {
                    ApplyHeadModel result = applyHeadData.getResult();
                    // Appends this page to mDatas. The mBook from this response is sent with the
                    // next request, and isEnd stops requestMore.
                    mDatas.addAll(result.getEnrolledPersons());
                    mAdapter.setData(mDatas);
                    mBook = result.getMbook();
                    mIsEnd = result.isEnd();
                }

                if (mIsEnd) {
                    mListView.hideMGFootView();
                } else {
                    mListView.showMGFootView();
                }
                // The empty view appears only when nothing at all is shown, for example when a
                // refresh returns zero persons.
                if(mAdapter.getCount()<1){
                    showEmptyView();
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String msg) {
                if(isNotSafe()){
                    return;
                }
                // On failure the items already loaded stay visible, and the error view appears
                // only when the list is empty. The footer is hidden so no further loading is
                // shown.
                if(mAdapter.getCount()<1){
                    showErrorView();
                }
                hideProgress();
                mIsLoading = false;
                mListView.hideMGFootView();
                mListView.onRefreshComplete();
            }
        });
    }

    private void getMore(String id, IUniRequestCallback<ApplyHeadData> callback) {
        // mBook is null on a fresh load and otherwise holds the value from the last response.
        // Circular requests also send the category; any other type sends no request at all.
        if (mType.equals(TYPE_CIRCULAR)) {
            CooperationApi.getMoreApplyList(mBook, id,mListType, callback);
        } else if (mType.equals(TYPE_JOURNEY)) {
            JourneyApi.getJourneyMoreApplyHead(mBook, id, callback);
        }
    }

    private void initView() {
        if (mType.equals(TYPE_CIRCULAR)) {
            // Circular titles depend on the category: "2" picks one string and any other value
            // picks the other.
            if(mListType.equals("2")) {
                setTitle(getString(R.string.u_biz_apply_hot));
            }else{
                setTitle(getString(R.string.u_biz_select_hot));
            }
        } else if (mType.equals(TYPE_JOURNEY)) {
            setTitle(getString(R.string.u_biz_apply_mechanism));
        }
        View root = LayoutInflater.from(this).inflate(R.layout.u_biz_act_apply_list, mBodyLayout, true);

        mListView = (UniListView) root.findViewById(R.id.u_biz_apply_list);
        mListView.getRefreshableView().setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the parent's adapter so the tapped position is resolved
                // by the adapter the list displays, then opens the item's link.
                StarData starData = (StarData) parent.getAdapter().getItem(position);
                Uni2Act.toUriAct(ApplyListAct.this, starData.getLink());
            }
        });

        // Pulling down reloads from the first page, and reaching the last item loads the next
        // page.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                requestMore();
            }
        });
    }

    private void initParams(){
        Intent intent = getIntent();
        mType = intent.getStringExtra(APPLY_LIST_TYPE);
        mListType=intent.getStringExtra(APPLY_CATEGORYLIST_TYPE);
        mId = intent.getStringExtra(APPLY_LIST_ID);
        mIsEnd = intent.getBooleanExtra(APPLY_LIST_ISEND, false);
        mBook = intent.getStringExtra(APPLY_LIST_MBOOK);
        mDatas = (ArrayList<StarData>) intent.getSerializableExtra(APPLY_LIST_ITEMS);
    }
}
