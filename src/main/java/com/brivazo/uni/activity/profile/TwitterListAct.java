/*
 * Shows a paged list of posts for one user id, taken from saved state or else from the launching
 * URI's userId query parameter. reqLatest fetches the first page with a null cursor and replaces
 * mTwitters; reqMore passes the mBook cursor from the previous response and appends. mIsLoading is
 * shared by both so that only one request runs at a time, and each callback that gets past
 * isNotSafe clears it. updateUI then syncs the footer, the adapter and the empty view.
 * Pull-to-refresh, onReloaded and a deleted-post bus event all restart from the first page.
 */
package com.brivazo.uni.activity.profile;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.publish.TwitterListAdapter;
import com.brivazo.uni.api.TwitterApi;
import com.brivazo.uni.data.twitter.Twitter;
import com.brivazo.uni.data.twitter.TwitterListData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.widget.UniListView;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class TwitterListAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://twitterlist";

    private UniListView mListView;
    private TwitterListAdapter mTwitterListAdapter;
    /**
     * Backing list handed to the adapter; replaced by reqLatest and extended by reqMore.
     */
    private ArrayList<Twitter> mTwitters = new ArrayList<Twitter>();
    /**
     * Paging cursor returned by the server and sent back by reqMore to fetch the following page.
     */
    private String mBook;
    /**
     * Set from the last response; while true reqMore does nothing and the footer stays hidden.
     */
    private boolean mIsEnd = false;
    /**
     * Guards reqLatest and reqMore so a refresh and a load-more cannot overlap.
     */
    private boolean mIsLoading = false;
    private String uid = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MGVegetaGlass.instance().event("3005");
        initView();
        initData(savedInstanceState);

        pageEvent();
    }

    private void initView() {
        final View contentView = LayoutInflater.from(this)
                .inflate(R.layout.act_twitterlist, null, false);
        mListView = (UniListView) contentView.findViewById(R.id.ls_publish);

        mBodyLayout.addView(contentView);

        mTitleTv.setText("我发表的");
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setEmptyText(getString(R.string.twitter_empty), "");
    }

    private void initData(Bundle savedInstanceState) {
        // Saved state wins over the intent so a recreated activity keeps the same user id.
        if (savedInstanceState != null) {
            uid = savedInstanceState.getString("key_uid");
        } else {
            Uri uri = getIntent().getData();
            if (null != uri) {
                uid = uri.getQueryParameter("userId");
            }
        }
        // The title changes when the listed uid is not the logged-in user's id.
        if (!UniUserManager.getInstance(this).getUserId().equals(uid)) {
            mTitleTv.setText("TA发表的");
        }

        // The default divider is dropped and replaced by a 15dp gap between rows.
        mListView.getRefreshableView().setDivider(null);
        mListView.getRefreshableView().setDividerHeight(
                ScreenTools.instance(this).dip2px(15));
        mTwitterListAdapter = new TwitterListAdapter(this);
        mListView.setAdapter(mTwitterListAdapter);

        // Reaching the last visible row asks for the next page.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                reqMore();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reqLatest();
            }
        });

        // The first page is loaded with a progress indicator.
        showProgress();
        reqLatest();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("key_uid", uid);
        super.onSaveInstanceState(outState);
    }

    private void reqLatest() {
        // Ignored while another request is in flight.
        if (!mIsLoading) {
            mIsLoading = true;
            mListView.hideMGFootView();
            // A null cursor asks for the first page.
            TwitterApi.getTwitterInfoByUserId(uid, null, new UICallback<TwitterListData>() {
                @Override
                public void onSuccess(final TwitterListData twitterListData) {
                    // Callbacks that arrive when isNotSafe reports true return without touching
                    // the views.
                    if (isNotSafe()) {
                        return;
                    }
                    mIsLoading = false;
                    hideProgress();
                    mListView.onRefreshComplete();
                    if (twitterListData != null) {
                        // Clearing first makes a refresh replace the list instead of appending
                        // duplicates.
                        mTwitters.clear();
                        mTwitters.addAll(twitterListData.getResult().getList());
                        mBook = twitterListData.getResult().getMbook();
                        mIsEnd = twitterListData.getResult().isEnd();
                        updateUI();
                    }
                }

                @Override
                public void onFailure(final int code, final String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    mListView.onRefreshComplete();
                    mListView.hideMGFootView();
                    mIsLoading = false;
                    showErrorView();
                    hideProgress();
                }
            }, null);
        }
    }

    private void reqMore() {
        // Does nothing while loading or once the server has reported the end.
        if (!mIsLoading && !mIsEnd) {
            mIsLoading = true;
            // mBook from the previous response selects which page comes next.
            TwitterApi.getTwitterInfoByUserId(uid, mBook, new UICallback<TwitterListData>() {
                @Override
                public void onSuccess(final TwitterListData twitterListData) {
                    if (isNotSafe()) {
                        return;
                    }
                    mIsLoading = false;
                    mListView.onRefreshComplete();
                    if (twitterListData != null) {
                        // New rows are appended after the ones already shown.
                        mTwitters.addAll(twitterListData.getResult().getList());
                        mBook = twitterListData.getResult().getMbook();
                        mIsEnd = twitterListData.getResult().isEnd();
                        updateUI();
                    }
                }

                @Override
                public void onFailure(final int code, final String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    mListView.onRefreshComplete();
                    mListView.hideMGFootView();
                    mIsLoading = false;
                    showErrorView();
                }
            }, null);
        }
    }

    private void updateUI() {
        // The load-more footer shows only while more pages remain.
        if (mIsEnd) {
            mListView.hideMGFootView();
        } else {
            mListView.showMGFootView();
        }
        mTwitterListAdapter.setData(mTwitters);
        // An empty result swaps the list for the empty-state text set in initView.
        if (mTwitters.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        showProgress();
        reqLatest();
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onTwitterDeleted(BusUtil.DeleteTwitter deletedTwitter) {
        if (null != deletedTwitter){
            reqLatest();
        }
    }

}
