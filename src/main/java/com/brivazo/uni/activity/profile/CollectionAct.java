/*
 * Shows a paged list of users for one user id and lets each row switch its favourite status
 * through the collection API. Startup builds the list view, reads the user id from saved state or
 * from the launching URI, wires the adapter and listeners, and then loads the first page.
 * reqLatest and reqMore share the hotUsers list, the mBook cursor, mIsEnd and mIsLoading, which
 * blocks a second page request while one is in flight. A follow or unfollow updates the matching
 * entries in place, posts the new status on the bus and redraws the list through the adapter.
 */
package com.brivazo.uni.activity.profile;

import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.mine.CollectionAdapter;
import com.brivazo.uni.api.CollectionApi;
import com.brivazo.uni.data.collection.CollectionData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.PageIdentityHelperUtil;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniListView;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class CollectionAct extends UniBaseAct{

    public static final String JUMP_URL = "uni://followlist";

    /**
     * Backing list handed to the adapter. reqLatest replaces it with the server's list and reqMore
     * appends to it, so the follow listener looks up positions in the data currently shown.
     */
    private ArrayList<HotUser> hotUsers = new ArrayList<>();

    private UniListView mListView;

    private CollectionAdapter mCollectionAdapter;

    /**
     * Paging cursor from the last response. reqLatest sends null and stores the returned cursor,
     * and reqMore sends that cursor to get the next page.
     */
    private String mBook;

    /**
     * Copied from the server's end flag. While it is true, reqMore does nothing and the footer
     * stays hidden.
     */
    private boolean mIsEnd = false;

    /**
     * Set before each request and cleared in both the success and failure callbacks. Scroll-to-end
     * and reload events that arrive during a load are therefore ignored.
     */
    private boolean mIsLoading = false;

    /**
     * Whose list to load. It stays empty unless saved state or the launching URI supplies it, and
     * onSaveInstanceState writes it back under key_uid.
     */
    private String uid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MGVegetaGlass.instance().event("3006");
        // initView must run first, because initData sets the adapter and listeners on the
        // mListView found there.
        initView();
        initData(savedInstanceState);
        pageEvent();
    }

    private void initView() {
        // Inflation, the list lookup and the header setup only happen when this helper check on
        // the activity with argument 2 passes.
        if (PageIdentityHelperUtil.targrtAct(this, 2)) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.act_follow, null, false);
            mListView = (UniListView)contentView.findViewById(R.id.ls_follow);
            mBodyLayout.addView(contentView);
            mTitleTv.setText(getString(R.string.mine_collection));
            mLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initData(Bundle bundle) {
        // A saved bundle takes precedence over the intent. After recreation the uid saved in
        // onSaveInstanceState is reused. On first launch it comes from the userId query parameter,
        // and it keeps its initial value if the intent has no data.
        if (bundle != null) {
            uid = bundle.getString("key_uid");
        } else {
            Uri uri = getIntent().getData();
            if (uri != null) {
                uid = uri.getQueryParameter("userId");
            }
        }
        mCollectionAdapter = new CollectionAdapter(this);
        mListView.setAdapter(mCollectionAdapter);
        // Reaching the last visible item asks for the next page. reqMore itself drops the call
        // while a load is running or when the end has been reached.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                reqMore();
            }
        });
        // Pull gestures are disabled, so paging is driven by the last-item listener and reloads by
        // the error view and onReloaded.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);



        mListView.disableDivider();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                reqLatest();
            }
        });

        mCollectionAdapter.setFollowClickListener(new CollectionAdapter.FollowClickListener() {
            @Override
            public void onFollowClick(int pos) {
                // The position is bounds-checked against hotUsers, because reqLatest may have
                // replaced the list since the row was drawn. The row's current flag picks the
                // action: for example, isFavourited false calls addFollow and true calls
                // cancelFollow.
                if (pos >= 0 && pos < hotUsers.size()) {
                    if (!hotUsers.get(pos).isFavourited()) {
                        addFollow(hotUsers.get(pos));
                    } else {
                        cancelFollow(hotUsers.get(pos));
                    }
                }
            }
        });

        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqLatest();
            }
        });
        reqLatest();
    }

    private void addFollow(final HotUser hotUser) {
        CollectionApi.addCollection(hotUser.getUserId(), new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData response) {
                if (isNotSafe()) {
                    return;
                }
                // Every entry with the same user id is updated, so duplicates across pages stay
                // consistent. Each match gets its own bus event and toast.
                for (HotUser u : hotUsers) {
                    if (u.getUserId().equals(hotUser.getUserId())) {
                        u.setIsFavourited(true);
                        BusUtil.sendFollowStatusData(true, u);
                        UniToast.makeText(CollectionAct.this, getString(R.string.follow_addfollow_success),
                                Toast.LENGTH_LONG).show();
                    }
                }
                mCollectionAdapter.setData(hotUsers);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Nothing changed locally, so re-setting the data just redraws the rows with their
                // previous status.
                mCollectionAdapter.setData(hotUsers);
            }
        });
    }

    private void cancelFollow(final HotUser hotUser) {
        CollectionApi.removeCollection(hotUser.getUserId(), new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData response) {
                if (isNotSafe()) {
                    return;
                }
                for (HotUser u : hotUsers) {
                    if (u.getUserId().equals(hotUser.getUserId())) {
                        u.setIsFavourited(false);
                        BusUtil.sendFollowStatusData(false, u);
                        UniToast.makeText(CollectionAct.this, R.string.follow_removefollow_success,
                                Toast.LENGTH_LONG).show();
                    }
                }

                mCollectionAdapter.setData(hotUsers);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isNotSafe()) {
                    return;
                }
               mCollectionAdapter.setData(hotUsers);
            }
        });
    }


    /**
     * Reloads from the first page. It sends a null cursor and hides the footer during the request,
     * then replaces hotUsers, mBook and mIsEnd with the response. The whole call is skipped while
     * a request is running.
     */
    private void reqLatest() {
        if(!mIsLoading) {
            mIsLoading = true;
            showProgress();
            mListView.hideMGFootView();
            CollectionApi.getCollection(uid, null, new UICallback<CollectionData>() {
                @Override
                public void onSuccess(CollectionData followListData) {
                    if (isNotSafe()) {
                        return;
                    }

                    hotUsers = followListData.getResult().getUserList();
                    mBook = followListData.getResult().getMbook();
                    mIsEnd = followListData.getResult().isEnd();

                    // The footer is visible only while more pages remain.
                    if(mIsEnd){
                        mListView.hideMGFootView();
                    }else{
                        mListView.showMGFootView();
                    }

                    mCollectionAdapter.setData(hotUsers);
                    mListView.onRefreshComplete();

                    mIsLoading = false;

                    // An empty first page switches to the empty view with a fixed message;
                    // otherwise the empty view is hidden.
                    if(hotUsers.size() == 0) {
                        setEmptyText("你还没有关注人呢", "");
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }

                    hideProgress();
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (isNotSafe()) {
                        return;
                    }

                    mListView.onRefreshComplete();
                    mListView.hideMGFootView();
                    mIsLoading = false;
                    showErrorView();
                    hideProgress();
                }
            });
        }
    }

    /**
     * Fetches the next page with mBook and appends it to hotUsers. It runs only when idle and not
     * at the end: for example, after a response with isEnd true, every later scroll to the end is
     * ignored. Unlike reqLatest, it shows and hides no progress view.
     */
    private void reqMore() {
        if(!mIsLoading && !mIsEnd) {
            mIsLoading = true;
            CollectionApi.getCollection(uid, mBook, new UICallback<CollectionData>() {
                @Override
                public void onSuccess(CollectionData followListData) {
                    if (isNotSafe()) {
                        return;
                    }

                    hotUsers.addAll(followListData.getResult().getUserList());
                    mBook = followListData.getResult().getMbook();
                    mIsEnd = followListData.getResult().isEnd();

                    if(mIsEnd){
                        mListView.hideMGFootView();
                    }else{
                        mListView.showMGFootView();
                    }

                    mCollectionAdapter.setData(hotUsers);
                    mListView.onRefreshComplete();

                    mIsLoading = false;

                    if(hotUsers.size() == 0) {
                        setEmptyText("你还没有关注人呢", "");
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (isNotSafe()) {
                        return;
                    }

                    // A failed page shows the error view and hides the footer. mIsEnd is left
                    // unchanged, so a later scroll to the end can request the same cursor again.
                    mListView.onRefreshComplete();
                    mListView.hideMGFootView();
                    mIsLoading = false;
                    showErrorView();
                }
            });
        }
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        // A reload from the base class restarts paging from the first page.
        reqLatest();
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both overloads save uid so that initData can restore it on recreation without needing
        // the intent URI.
        outState.putString("key_uid", uid);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("key_uid", uid);
        super.onSaveInstanceState(outState);
    }
}
