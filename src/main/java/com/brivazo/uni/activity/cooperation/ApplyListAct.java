/*
 * Paged list of people who applied to either a 好圈 circular (type "1") or a 红人游 journey (type "2").
 * start() passes the type, an optional category type, the item id, an mbook value, an end flag and
 * the first page of StarData. onCreate reads these in initParams, sets the title and listeners in
 * initView, and shows the preloaded rows in initData. Pull-to-refresh clears the rows and mbook
 * and reloads, and reaching the last row fetches more by sending the current mBook. mIsLoading
 * prevents overlapping requests, and getMore routes to CooperationApi or JourneyApi by type. Each
 * response appends rows, replaces mBook and mIsEnd, and toggles the footer.
 */
package com.brivazo.uni.activity.cooperation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.cooperation.ApplyListAdapter;
import com.brivazo.uni.api.CooperationApi;
import com.brivazo.uni.api.JourneyApi;
import com.brivazo.uni.data.cooperation.ApplyHeadData;
import com.brivazo.uni.data.cooperation.ApplyHeadModel;
import com.brivazo.uni.data.home.StarData;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniListView;

import java.util.ArrayList;

/**
 * @description 报名列表
 */

public class ApplyListAct extends UniBaseAct {
    public static String JUMP_URL = "uni://applylist";

    public static final String APPLY_LIST_TYPE = "apply_list_type";
    public static final String APPLY_CATEGORYLIST_TYPE = "apply_category_list_type";
    public static final String APPLY_LIST_ID = "apply_list_id";
    public static final String APPLY_LIST_ISEND = "apply_list_isend";
    public static final String APPLY_LIST_MBOOK = "apply_list_mbook";
    public static final String APPLY_LIST_ITEMS = "apply_list_items";
    public static final String TYPE_CIRCULAR = "1";//好圈
    public static final String TYPE_JOURNEY = "2";//红人游

    public static void start(Context ctx, String type, String id, String mbook, boolean isEnd, ArrayList<StarData> data) {
        Intent intent = new Intent(ctx, ApplyListAct.class);
        intent.putExtra(APPLY_LIST_TYPE, type);
        intent.putExtra(APPLY_LIST_ID, id);
        intent.putExtra(APPLY_LIST_MBOOK, mbook);
        intent.putExtra(APPLY_LIST_ISEND, isEnd);
        intent.putExtra(APPLY_LIST_ITEMS, data);
        ctx.startActivity(intent);
    }

    /**
     * Same as the overload above, but also carries the category type that circular requests and
     * the title choice read.
     */
    public static void start(Context ctx, String type, String catType, String id, String mbook, boolean isEnd, ArrayList<StarData> data) {
        Intent intent = new Intent(ctx, ApplyListAct.class);
        intent.putExtra(APPLY_LIST_TYPE, type);
        intent.putExtra(APPLY_CATEGORYLIST_TYPE, catType);
        intent.putExtra(APPLY_LIST_ID, id);
        intent.putExtra(APPLY_LIST_MBOOK, mbook);
        intent.putExtra(APPLY_LIST_ISEND, isEnd);
        intent.putExtra(APPLY_LIST_ITEMS, data);
        ctx.startActivity(intent);
    }

    private UniListView mListView;
    private ApplyListAdapter mAdapter;

    private String mType;
    private String mListType;
    private String mId;
    private String mBook;
    /**
     * True once the last response said there is nothing more; requestMore then does nothing and
     * the footer is hidden.
     */
    private boolean mIsEnd = false;

    /**
     * Set before each request and cleared in both callbacks; refresh and requestMore return early
     * while it is true.
     */
    private boolean mIsLoading = false;

    /**
     * Shared by the adapter, refresh and the callbacks: refresh clears it and each response
     * appends to it.
     */
    private ArrayList<StarData> mDatas = new ArrayList<StarData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
        initData();
        pageEvent(makeUrl());
    }

    private String makeUrl() {
        return JUMP_URL + "?type=" + mType;
    }

    private void initParams() {
        Intent intent = getIntent();
        mType = intent.getStringExtra(APPLY_LIST_TYPE);
        mListType = intent.getStringExtra(APPLY_CATEGORYLIST_TYPE);
        mId = intent.getStringExtra(APPLY_LIST_ID);
        mIsEnd = intent.getBooleanExtra(APPLY_LIST_ISEND, false);
        mBook = intent.getStringExtra(APPLY_LIST_MBOOK);
        // Replaces the empty list with the caller's first page, which initData then shows without
        // a request.
        mDatas = (ArrayList<StarData>) intent.getSerializableExtra(APPLY_LIST_ITEMS);
    }

    private void initView() {
        // Circulars with category "2" get apply_hot and other categories get select_hot; journeys
        // get apply_mechanism, and any other type keeps the default title.
        if (mType.equals(TYPE_CIRCULAR)){
            if (mListType.equals("2")){
                setTitle(getString(R.string.apply_hot));
            }else{
                setTitle(getString(R.string.select_hot));
            }
        }else if(mType.equals(TYPE_JOURNEY)){
            setTitle(getString(R.string.apply_mechanism));
        }

        // attachToRoot is true, so the layout goes straight into mBodyLayout and the returned view
        // is that parent.
        View contentView = LayoutInflater.from(this).inflate(R.layout.act_apply_list, mBodyLayout, true);

        mListView = (UniListView) contentView.findViewById(R.id.apply_list);
        mListView.getRefreshableView().setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StarData data = (StarData) adapterView.getAdapter().getItem(i);
                // A tapped row opens its own link through Uni2Act.
                Uni2Act.toUriAct(ApplyListAct.this, data.getLink());
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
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

    /**
     * Setting mBook to null and mIsEnd to false makes the next request start from the beginning,
     * after dropping the current rows. It is ignored while a load runs or when there is no id.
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
        // The footer first reflects the end flag the caller passed with the preloaded page.
        if (mIsEnd) {
            mListView.hideMGFootView();
        } else {
            mListView.showMGFootView();
        }
    }

    private void requestMore() {
        // Further pages are requested only when no load is running, an id exists, and the last
        // response did not mark the end.
        if (!mIsLoading && mId != null && !mIsEnd) {
            requestData();
        }
    }

    private void requestData() {
        mIsLoading = true;
        // Clears any earlier empty or error state before loading.
        hideEmptyView();
        hideErrorView();
        getMore(mId, new UICallback<ApplyHeadData>() {
            @Override
            public void onSuccess(ApplyHeadData datas) {
                // When isNotSafe() reports true, the response is dropped and no views are touched.
                if (!ApplyListAct.this.isNotSafe()) {
                    hideProgress();
                    mIsLoading = false;
                    if (datas != null) {
                        ApplyHeadModel model = datas.getResult();
                        // Appends rather than replaces: 10 rows plus 10 returned gives 20, and
                        // after a refresh the cleared list takes only the new page.
                        mDatas.addAll(model.getEnrolledPersons());
                        mAdapter.setData(mDatas);
                        // The next requestMore sends this mbook value, and isEnd decides whether
                        // more will be asked for.
                        mBook = model.getMbook();
                        mIsEnd = model.isEnd();
                    }
                    if (mIsEnd) {
                        mListView.hideMGFootView();
                    } else {
                        mListView.showMGFootView();
                    }
                    // The empty view appears only when no rows exist after the response.
                    if (mAdapter.getCount() < 1) {
                        showEmptyView();
                    }
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (!ApplyListAct.this.isNotSafe()) {
                    // On failure, rows already shown are kept; the error view appears only when
                    // there is nothing to show.
                    if (mAdapter.getCount() < 1) {
                        showErrorView();
                    }
                    hideProgress();
                    mIsLoading = false;
                    mListView.hideMGFootView();
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Types other than "1" and "2" start no request.
     */
    private void getMore(String id, UICallback<ApplyHeadData> callback) {
        if (mType.equals(TYPE_CIRCULAR)){
            CooperationApi.getMoreApplyList(mBook, id,mListType, callback);
        }else if (mType.equals(TYPE_JOURNEY)){
            JourneyApi.getJourneyMoreApplyHead(mBook, id, callback);
        }
    }

}
