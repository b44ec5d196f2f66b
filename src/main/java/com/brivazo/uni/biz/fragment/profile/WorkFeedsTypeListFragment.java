/*
 * Shows one user's work feeds of a single dynamic type as a paged vertical list inside a host that
 * does the scrolling. setInitData supplies the user, the type and optionally an already loaded
 * first page before the fragment's activity is created. onActivityCreated then either renders that
 * page or fetches it. The host forwards its scroll offsets to OnNestScrolled, which requests
 * further pages with the cursor held in mbook until the server reports the end. The adapter stores
 * each item's horizontal image list position when its view is recycled and restores it when the
 * item is bound again.
 */
package com.brivazo.uni.biz.fragment.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.WorkFeedsApi;
import com.brivazo.uni.biz.data.workfeeds.DynamicType;
import com.brivazo.uni.biz.data.workfeeds.WorkFeedsData;
import com.brivazo.uni.biz.widget.profile.PersonProfileFeedItemView;
import com.brivazo.uni.user.data.feeds.FeedsItem;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class WorkFeedsTypeListFragment extends BaseFragment {

    private static final String TAG = WorkFeedsTypeListFragment.class.getName();
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private WorkFeedsData mWorkFeedsData;
    private DynamicType mDynamicType;
    private UniBaseAct mUniBaseAct;
    private FeedsListAdapter mFeedsListAdapter;
    private String mUid;
    private String mUname;
    private String mBuildRelationNotice;
    private View mProgressBar;
    private String mbook;
    private boolean mIsEnd;
    private View mRootView;
    /**
     * Estimated pixel height of one feed item (160dp), used only to approximate the total list
     * height for the load-more threshold.
     */
    private static final int height = ScreenTools.instance().dip2px(160);

    /**
     * Keeps load-more requests from overlapping: it is set before a request is sent and cleared in
     * both callbacks.
     */
    private boolean isRequestMore  = false;

    /**
     * Must run before onActivityCreated; a non-null workFeedsData is rendered directly and no
     * first-page request is made.
     */
    public void setInitData(WorkFeedsData workFeedsData, DynamicType dynamicType, String uid, String uname,
                            String buildRelationNotice) {
        mWorkFeedsData = workFeedsData;
        mDynamicType = dynamicType;
        mUid = uid;
        mUname = uname;
        mBuildRelationNotice = buildRelationNotice;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a UniBaseAct or this cast throws ClassCastException; it is
        // later passed as the context for every feed item view.
        mUniBaseAct = (UniBaseAct) activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused when the view is recreated; a reused view is
        // first removed from its old parent, because adding a view that still has a parent throws
        // IllegalStateException.
        if (mRootView == null) {
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
            createFeedsListView(mLayoutBody);
        } else {
            if (mRootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Does nothing unless the fragment is added and visible, more pages exist and a cursor is
     * present. For example, with 10 items at 320px each (160dp at density 2) the threshold is 0.9
     * × 10 × 320 = 2880, so an offset of 3000 requests the next page.
     */
    public void OnNestScrolled(int yOffset) {
        if (mRecyclerView != null && isAdded() && !isNotSafe() && !isDetached() && !isHidden() && isVisible() && !mIsEnd && !TextUtils.isEmpty(mbook)) {
            // Load the next page once the offset passes 90% of the estimated list height
            if (yOffset > 0.9 * mRecyclerView.getLayoutManager().getItemCount() * height) {
                requestMoreData();
            }
            KLog.d("scroll", "onnestscrolled max   " + 0.95 * mRecyclerView.getLayoutManager().getItemCount() * height + " yoffset" + yOffset);
        }
    }

    /**
     * The tab layout is inflated without attaching it and is then added to parent by hand. Nested
     * scrolling is switched off, so the RecyclerView does not take part in the host's nested
     * scrolling, and paging depends on the offsets passed to OnNestScrolled.
     */
    private void createFeedsListView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity().getApplicationContext());
        ViewGroup feedsListParent = (ViewGroup) layoutInflater.inflate(R.layout.u_biz_work_feeds_tab_item, parent,
                false);
        mProgressBar = getView(R.id.u_biz_pb, feedsListParent);
        mEmptyView = getView(R.id.u_biz_empty_view, feedsListParent);
        mEmptyView.setEmptyText(getString(R.string.u_biz_he_has_no_dynamic), getString(R.string.u_biz_he_has_no_dynamic));
        mRecyclerView = getView(R.id.u_biz_recycler, feedsListParent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        parent.addView(feedsListParent);
        // This listener only logs; it plays no part in paging.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                KLog.d("scroll", "recycler view on scroll");
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                KLog.d("scroll", "recycler view on scroll state change");
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Preloaded data avoids a network call; without it the first page is fetched with the
        // progress indicator shown.
        if (mWorkFeedsData != null) {
            initViewWithData(mWorkFeedsData);
        } else {
            requestData(true);
        }
    }

    /**
     * Takes the cursor and end flag from the response. An empty list only shows the empty view. A
     * non-empty list replaces any adapter with a fresh one, so calling this again discards items
     * appended earlier.
     */
    public void initViewWithData(WorkFeedsData workFeedsData) {
        mIsEnd = workFeedsData.getResult().isEnd();
        mbook = workFeedsData.getResult().getMbook();
        if (workFeedsData.getResult().getFeedsList().isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mFeedsListAdapter = new FeedsListAdapter();
            mRecyclerView.setAdapter(mFeedsListAdapter);
            mFeedsListAdapter.setFeedsItems(workFeedsData.getResult().getFeedsList());
        }
    }

    /**
     * Fetches the first page by passing an empty cursor; nothing happens when no dynamic type was
     * set.
     */
    private void requestData(boolean showSysProgress) {
        if (mDynamicType != null) {
            if (showSysProgress) {
                showProgress();
            }
            WorkFeedsApi.requestWorkFeeds(mUid, mDynamicType.getTypeId() + "", "",
                    new IUniRequestCallback<WorkFeedsData>() {
                        @Override
                        public void onSuccess(WorkFeedsData response) {
                            // Both callbacks return without touching views when isNotSafe()
                            // reports true.
                            if (!isNotSafe()) {
                                hideProgress();
                                mWorkFeedsData = response;
                                initViewWithData(mWorkFeedsData);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (!isNotSafe()) {
                                hideProgress();
                                // The error view appears only if no data was ever loaded, so a
                                // failed reload keeps the content already shown.
                                if (mWorkFeedsData == null) {
                                    showErrorView();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends the current cursor. The response's cursor and end flag replace the stored ones, so the
     * next scroll continues from the new page.
     */
    private void requestMoreData() {
        KLog.d("abc workfeeds", "request more method");
        if (!isRequestMore){
            isRequestMore = true;
            mProgressBar.setVisibility(View.VISIBLE);
            KLog.d("abc workfeeds", "request more send request");
            WorkFeedsApi.requestWorkFeeds(mUid, mDynamicType.getTypeId() + "", mbook,
                    new IUniRequestCallback<WorkFeedsData>() {
                        @Override
                        public void onSuccess(WorkFeedsData response) {
                            KLog.d("abc workfeeds", "request more no success");
                            if (!isNotSafe()) {
                                mProgressBar.setVisibility(View.GONE);
                                mbook = response.getResult().getMbook();
                                mIsEnd = response.getResult().isEnd();
                                // The adapter is still null when the first page was empty, so the
                                // first non-empty page builds the list through initViewWithData
                                // instead of appending.
                                if (mFeedsListAdapter == null) {
                                    initViewWithData(response);
                                } else {
                                    mFeedsListAdapter.addFeedItems(response.getResult().getFeedsList());
                                }
                                isRequestMore = false;
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (!isNotSafe()) {
                                mProgressBar.setVisibility(View.GONE);
                                isRequestMore = false;
                            }
                        }
                    });
        }
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        requestData(true);
    }

    /**
     * Unchecked cast: a view of another type makes the caller's assignment throw
     * ClassCastException.
     */
    private <T extends View> T getView(int id) {
        return getView(id, mLayoutBody);
    }

    private <T extends View> T getView(int id, ViewGroup parent) {
        return (T) parent.findViewById(id);
    }

    /**
     * Owns its own list copy; setFeedsItems replaces it and addFeedItems appends. Both accept null
     * as no items and rebind every row.
     */
    private class FeedsListAdapter extends RecyclerView.Adapter<FeedsItemViewData> {
        private List<FeedsItem> mFeedsItems;

        private FeedsListAdapter() {
            mFeedsItems = new ArrayList<>();
        }

        public void setFeedsItems(List<FeedsItem> feedsItems) {
            mFeedsItems.clear();
            if (feedsItems != null) {
                mFeedsItems.addAll(feedsItems);
            }
            notifyDataSetChanged();
        }

        public void addFeedItems(List<FeedsItem> feedsItems) {
            if (feedsItems != null) {
                mFeedsItems.addAll(feedsItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public FeedsItemViewData onCreateViewHolder(ViewGroup parent, int viewType) {
            // Item views are created in code with the activity as context. Their width is forced
            // to match the list, and params are created when the view has none.
            PersonProfileFeedItemView feedItemView = new PersonProfileFeedItemView(mUniBaseAct);
            RecyclerView.LayoutParams ly = (RecyclerView.LayoutParams)
                    feedItemView.getLayoutParams();
            if (ly == null) {
                ly = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
            ly.width = RecyclerView.LayoutParams.MATCH_PARENT;
            feedItemView.setLayoutParams(ly);
            return new FeedsItemViewData(feedItemView);
        }

        @Override
        public void onBindViewHolder(FeedsItemViewData holder, int position) {
            FeedsItem feedsItem = mFeedsItems.get(position);
            holder.mFeedItemView.initData(feedsItem, mUniBaseAct);
            // Restores the horizontal image list position saved in onViewRecycled, so a row
            // scrolled sideways keeps its place after scrolling away and back.
            holder.mFeedItemView.restoreImageList(feedsItem.mStoreLocation);
        }

        @Override
        public int getItemCount() {
            return mFeedsItems.size();
        }

        @Override
        public void onViewRecycled(FeedsItemViewData holder) {
            // The adapter position can be -1 or past the end after a data change, so the position
            // is saved only for an index that still exists.
            if (holder.getAdapterPosition() >= 0 && mFeedsItems.size() > holder.getAdapterPosition()) {
                mFeedsItems.get(holder.getAdapterPosition()).mStoreLocation = holder.mFeedItemView
                        .getHorizontalListPositions();
            }
        }
    }

    /**
     * The holder keeps the item view already cast, so binding needs no further cast.
     */
    private static class FeedsItemViewData extends RecyclerView.ViewHolder {
        public FeedsItemViewData(View itemView) {
            super(itemView);
            mFeedItemView = (PersonProfileFeedItemView) itemView;
        }

        public PersonProfileFeedItemView mFeedItemView;
    }

}
