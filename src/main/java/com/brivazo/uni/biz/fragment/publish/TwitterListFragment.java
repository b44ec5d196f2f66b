/*
 * Shows a paged list of posts in a RecyclerView with pull-to-refresh and load-on-scroll, for one
 * of four request kinds chosen through the fragment arguments. newInstance stores the kind and a
 * parameter string. onCreateView builds the view once. initView wires the adapter, dividers and
 * listeners, and initData fetches the first page. Each response goes to fillLatestData, which
 * replaces the list, or to fillMoreData, which appends to it. Both store the paging cursor mBook
 * and the end flag mIsEnd for the next request. The shared mIsLoading flag keeps scrolling from
 * starting a page load while one is running, and Otto Intent events update the liked state of the
 * shown items.
 */
package com.brivazo.uni.biz.fragment.publish;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.social.LikeChangedData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.publish.TwitterListAdapter;
import com.brivazo.uni.biz.api.CollectionApi;
import com.brivazo.uni.biz.api.TwitterApi;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.data.twitter.NewTwitterListData;
import com.brivazo.uni.biz.data.twitter.TwitterListData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.user.data.profile.NewTwitter;
import com.brivazo.uni.user.manager.UniUserManager;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class TwitterListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument keys written by newInstance and read back in onCreate and initView.
     */
    public static String REQUEST_TYPE = "request_type";
    public static String REQUEST_PRAGM = "request_pragm";
    /**
     * Request kinds; initData, onRefresh and loadMore each pick their request by comparing
     * requestType with these values.
     */
    public static int REQUEST_TYPE_HOT_TWITTERS = 0;
    public static int REQUEST_TYPE_TAG_TWITTERS = 1;
    public static int REQUEST_TYPE_USER_TWITTERS = 2;
    public static int REQUEST_TYPE_FAVOUR_TWITTERS = 3;
    /**
     * Set by preOp and preMoreOp, cleared by fillLatestData, fillMoreData and errorOp; the scroll
     * listener will not call loadMore while it is true.
     */
    boolean mIsLoading;
    /**
     * Taken from isEnd() of the latest response; once true, the scroll listener stops calling
     * loadMore.
     */
    boolean mIsEnd;
    /**
     * Paging cursor from getMbook() of the latest response, passed as the second argument of each
     * "more" request; first-page requests pass "" instead.
     */
    String mBook;
    private View mView;
    private View mContentView;
    /**
     * True only when onCreateView inflated a new view; initView and initData do their setup and
     * first fetch only then, so a reused view keeps its adapter and data.
     */
    private boolean mbNeedReq = false;
    private ProgressBar mProgressbar;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private TwitterListAdapter mTwitterListAdapter;
    private EmptyView mEmptyView;
    private boolean needRefresh = false;
    /**
     * The one list shown by the adapter: fillLatestData replaces it with the response list,
     * fillMoreData appends to it, setNeedRefresh removes from it, and onEvent edits its items,
     * each followed by setData.
     */
    private ArrayList<NewTwitter> mTwitters = new ArrayList<NewTwitter>();
    private int requestType = REQUEST_TYPE_HOT_TWITTERS;
    private String requestPragm = "";
    private ConfigService configService;

    public TwitterListFragment() {
    }

    /**
     * The parameter string is passed unchanged as the first argument of every TwitterApi request
     * this fragment makes.
     */
    public static TwitterListFragment newInstance(int request_type, String request_pragm) {
        TwitterListFragment tabFragment = new TwitterListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_TYPE, request_type);
        bundle.putString(REQUEST_PRAGM, request_pragm);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    /**
     * Same as the two-argument factory, but also attaches a ConfigService, which is held in a
     * plain field rather than in the arguments Bundle.
     */
    public static TwitterListFragment newInstance(int request_type, String request_pragm, ConfigService configService) {
        TwitterListFragment tabFragment = new TwitterListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_TYPE, request_type);
        bundle.putString(REQUEST_PRAGM, request_pragm);
        tabFragment.setArguments(bundle);
        tabFragment.setConfigService(configService);
        return tabFragment;
    }

    private void setConfigService(ConfigService configService) {
        this.configService = configService;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment is expected to be created through
        // newInstance.
        requestType = getArguments().getInt(REQUEST_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // A view built earlier is returned as is, and mbNeedReq goes false so initView and
        // initData skip rebuilding and refetching.
        if(mView != null){
            mbNeedReq = false;
            return mView;
        }
        mbNeedReq = true;
        // The base class supplies the outer view and mLayoutBody; this fragment's own layout is
        // inflated with a null parent and added into that body.
        mView = super.onCreateView(inflater, container, bundle);
        mContentView = inflater.inflate(R.layout.u_biz_fragment_twitter_list, null, true);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.u_biz_recycler);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.u_biz_srl);
        mProgressbar = (ProgressBar) mContentView.findViewById(R.id.u_biz_pb);
        mEmptyView = (EmptyView) mContentView.findViewById(R.id.u_biz_empty_view);
        mLayoutBody.addView(mContentView);
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        if(mbNeedReq) {
            requestType = getArguments().getInt(REQUEST_TYPE);
            requestPragm = getArguments().getString(REQUEST_PRAGM);
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }
            });
            // Only the hot list gets the extended adapter constructor and a like handler. For the
            // hot kind (0) the flag expression gives !(false || false) = true. In the other
            // branch, user (2) and favour (3) get false and tag (1) gets true.
            if (requestType == REQUEST_TYPE_HOT_TWITTERS) {
                mTwitterListAdapter = new TwitterListAdapter(getActivity(),
                        !(requestType == REQUEST_TYPE_USER_TWITTERS || requestType == REQUEST_TYPE_FAVOUR_TWITTERS), false, true);
                mTwitterListAdapter.setOnLikeClickListener(new TwitterListAdapter.OnLikeClickListener() {
                    @Override
                    public void onLikeClick(final String userId, final String tid,final boolean isLiked) {
                        // A logged-out user is sent to the login screen and no request is made.
                        if (!UniUserManager.getInstance().isLogin()) {
                            Uni2Act.toLoginAct(getActivity());
                        } else if (isLiked) {
                            showProgress();
                            CollectionApi.removeCollection(userId, new IUniRequestCallback<FollowResult>() {
                                @Override
                                public void onSuccess(FollowResult response) {
                                    // The progress dialog is hidden on both success and failure;
                                    // only success broadcasts the new state, which is !isLiked
                                    // (false here).
                                    hideProgress();
                                    BizBusUtil.sendCollectedStateChanged(!isLiked, userId);
                                    BizBusUtil.sendLikeChanged(new LikeChangedData(tid, false));

                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    hideProgress();
                                }
                            });
                        } else {
                            showProgress();
                            CollectionApi.addCollection(userId, new IUniRequestCallback<FollowResult>() {
                                @Override
                                public void onSuccess(FollowResult response) {
                                    // Success broadcasts the collected state !isLiked, which is
                                    // true here, and a like change for tid set to true.
                                    hideProgress();
                                    BizBusUtil.sendCollectedStateChanged(!isLiked, userId);
                                    BizBusUtil.sendLikeChanged(new LikeChangedData(tid, true));
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    hideProgress();
                                }
                            });
                        }
                    }
                });
            } else {
                mTwitterListAdapter = new TwitterListAdapter(getActivity(),
                        !(requestType == REQUEST_TYPE_USER_TWITTERS || requestType == REQUEST_TYPE_FAVOUR_TWITTERS));
            }
            mRecyclerView.setAdapter(mTwitterListAdapter);
            // Divider: getItemOffsets reserves lineSize pixels under each item, and onDraw paints
            // a strip of that height across the full screen width in that gap. With a density of
            // 2, dip2px(0.5f) would give a 1 px line.
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                private int lineSize = ScreenTools.instance().dip2px(0.5f);

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    int color = getResources().getColor(R.color.u_biz_color_e8e8e8);
                    paint.setColor(color);
                    int left = 0;
                    int right = ScreenTools.instance().getScreenWidth();
                    int childSize = parent.getChildCount();

                    for (int i = 0; i < childSize; ++i) {
                        View child = parent.getChildAt(i);
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                        // The strip starts just below the child's bottom margin, so it lands in
                        // the space that getItemOffsets added.
                        final int top = child.getBottom() + lp.bottomMargin;
                        final int bottom = top + lineSize;
                        c.drawRect(left, top, right, bottom, paint);
                    }
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, 0, lineSize);
                }
            });
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.u_base_biz_tiffany_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // Retry reruns initData, which only requests again while mbNeedReq is true.
            mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
                @Override
                public void onReload() {
                    initData();
                }
            });
            mEmptyView.setEmptyText(getString(R.string.u_biz_have_no_works), "");
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: first visible position 15 with 5 children visible and 20 items in
                    // total gives 15 + 5 >= 20, so the bottom counts as reached.
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();

                    KLog.i("mIsEnd:" + mIsEnd);
                    KLog.i("mIsLoading:" + mIsLoading);

                    // reached the bottom: load the next page unless done or busy
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // onScrolled fires many times per gesture; these flags stop repeated page
                        // requests at the bottom and any request after the last page.
                        if (mIsEnd || mIsLoading) {

                        } else {
                            loadMore();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        if(mbNeedReq){
            if (requestType == REQUEST_TYPE_HOT_TWITTERS) {
                reqHotTwitter();
            } else if (requestType == REQUEST_TYPE_TAG_TWITTERS) {
                reqTagTwitter();
            } else if (requestType == REQUEST_TYPE_USER_TWITTERS) {
                reqUserTwitter();
            } else if (requestType == REQUEST_TYPE_FAVOUR_TWITTERS) {
                reqFavourTwitter();
            }
        }
    }

    /**
     * Shows the bottom progress bar, then sends the "more" request for the current kind, which
     * carries the mBook cursor.
     */
    private void loadMore() {
        mProgressbar.setVisibility(View.VISIBLE);
        if (requestType == REQUEST_TYPE_HOT_TWITTERS) {
            reqMoreHotTwitter();
        } else if (requestType == REQUEST_TYPE_TAG_TWITTERS) {

        } else if (requestType == REQUEST_TYPE_USER_TWITTERS) {
            reqMoreUserTwitter();
        } else if (requestType == REQUEST_TYPE_FAVOUR_TWITTERS) {
            reqMoreFavourTwitter();
        }
    }

    private void reqHotTwitter(){
        // preOp must run before the request so the refresh spinner and loading flag are set before
        // any callback can clear them.
        preOp();
        // An empty cursor asks for the first page; the response replaces the list through
        // fillLatestData.
        TwitterApi.getHotTwitter(requestPragm, "", new IUniRequestCallback<NewTwitterListData>() {
            @Override
            public void onSuccess(NewTwitterListData twitterListData) {
                fillLatestData(twitterListData);
            }

            @Override
            public void onFailure(int i, String s) {
                errorOp();
            }
        });
    }

    private void reqMoreHotTwitter() {
        preMoreOp();
        // Continues from the cursor stored by the previous response; the result is appended
        // through fillMoreData.
        TwitterApi.getHotTwitter(requestPragm, mBook, new IUniRequestCallback<NewTwitterListData>() {
            @Override
            public void onSuccess(NewTwitterListData twitterListData) {
                fillMoreData(twitterListData);
            }

            @Override
            public void onFailure(int i, String s) {
                errorOp();
            }
        });
    }

    private void reqTagTwitter() {
        preOp();
        TwitterApi.getTagTwitter(requestPragm, "", new IUniRequestCallback<TwitterListData>() {
            @Override
            public void onSuccess(TwitterListData twitterListData) {

            }

            @Override
            public void onFailure(int i, String s) {
                errorOp();
            }
        });
    }

    private void reqMoreTagTwitter() {
        preMoreOp();
        TwitterApi.getTagTwitter(requestPragm, mBook, new IUniRequestCallback<TwitterListData>() {
            @Override
            public void onSuccess(TwitterListData twitterListData) {

            }

            @Override
            public void onFailure(int i, String s) {
                errorOp();
            }
        });
    }

    private void reqUserTwitter() {
        preOp();
        // Same first-page flow as the hot list, using the user request.
        TwitterApi.getTwitterInfoByUserId(requestPragm, "", new IUniRequestCallback<NewTwitterListData>() {
            @Override
            public void onSuccess(NewTwitterListData twitterListData) {
                fillLatestData(twitterListData);
            }

            @Override
            public void onFailure(int i, String s) {
                errorOp();
            }
        });
    }

    private void reqMoreUserTwitter() {
        preMoreOp();
        TwitterApi.getTwitterInfoByUserId(requestPragm, mBook, new IUniRequestCallback<NewTwitterListData>() {
            @Override
            public void onSuccess(NewTwitterListData twitterListData) {
                fillMoreData(twitterListData);
            }

            @Override
            public void onFailure(int i, String s) {
                errorOp();
            }
        });
    }

    private void reqFavourTwitter() {
        preOp();
        // Same first-page flow, using the favour request.
        TwitterApi.getFavourDynamicById(requestPragm, "", new IUniRequestCallback<NewTwitterListData>() {
            @Override
            public void onSuccess(NewTwitterListData twitterListData) {
                fillLatestData(twitterListData);
            }

            @Override
            public void onFailure(int i, String s) {
                errorOp();
            }
        });
    }

    private void reqMoreFavourTwitter() {
        preMoreOp();
        TwitterApi.getFavourDynamicById(requestPragm, mBook, new IUniRequestCallback<NewTwitterListData>() {
            @Override
            public void onSuccess(NewTwitterListData twitterListData) {
                fillMoreData(twitterListData);
            }

            @Override
            public void onFailure(int i, String s) {
                errorOp();
            }
        });
    }

    /**
     * Replaces the whole list, then stores the cursor and end flag for the next loadMore.
     */
    private void fillLatestData(NewTwitterListData twitterListData) {
        KLog.d("zcc", "fill data sucess");
        if (!needRefresh) {
            mSwipeRefreshLayout.setRefreshing(false);
            needRefresh = false;
        }
        // Cleared before the null check, so a null response still lets later loads start.
        mIsLoading = false;
        if (twitterListData != null) {
            // mTwitters now refers to the response's list object, and later appends add to that
            // same list.
            mTwitters = twitterListData.getResult().getList();
            mTwitterListAdapter.setData(mTwitters);
            mBook = twitterListData.getResult().getMbook();
            mIsEnd = twitterListData.getResult().isEnd();
            // The empty view and the list are only toggled when isNotSafe() returns false.
            if (!isNotSafe()) {
                KLog.d("zcc", "fill data sucess after not safe");
                // A first page with no items shows the empty view, which also hides the error
                // view.
                if (mTwitters.size() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        }
    }

    private void fillMoreData(NewTwitterListData twitterListData) {
        // When isNotSafe() returns true, the response is dropped and nothing in the fragment
        // changes.
        if (!isNotSafe()) {
            mIsLoading = false;
            mProgressbar.setVisibility(View.GONE);
            if (twitterListData != null) {
                // New items are appended, and the whole list is then handed to the adapter again.
                mTwitters.addAll(twitterListData.getResult().getList());
                mTwitterListAdapter.setData(mTwitters);
                mBook = twitterListData.getResult().getMbook();
                mIsEnd = twitterListData.getResult().isEnd();
            }
        }
    }

    /**
     * Prepares a first-page load: it hides the bottom bar, starts the pull spinner, hides the
     * error view and marks loading. It does nothing while a load is already marked.
     */
    private void preOp() {
        if (!mIsLoading) {
            mProgressbar.setVisibility(View.GONE);
            // setRefreshing is posted to the layout's message queue instead of being called at
            // once, so it runs after the work already queued on that view.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            hideErrorView();
            mIsLoading = true;
        }
    }

    /**
     * Prepares a paging load by showing the bottom bar and marking loading. It does nothing if a
     * load is already marked or the last page was reached.
     */
    private void preMoreOp() {
        if (!mIsLoading) {
            if(mIsEnd){
                return;
            }
            hideErrorView();
            mProgressbar.setVisibility(View.VISIBLE);
            mIsLoading = true;
        }
    }

    /**
     * Shared failure path for every request: it clears loading, shows the error view and stops the
     * bottom bar, the pull spinner and the progress dialog, but only while isNotSafe() is false.
     */
    private void errorOp() {
        if (!isNotSafe()) {
            mIsLoading = false;
            showErrorView();
            mProgressbar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            hideProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onReloaded() {

    }

    /**
     * The empty and error views are kept exclusive, so showing one hides the other.
     */
    @Override
    public void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Removes the first item whose getDynamicId() equals id and pushes the list to the adapter.
     * For ids [a, b, c] and id b, target is 1 and the list becomes [a, c]. The empty check runs
     * even when nothing matched, so an already empty list shows the empty view.
     */
    public void setNeedRefresh(String id) {
        int target = -1;
        for (int i = 0; i < mTwitters.size(); i++) {
            if (mTwitters.get(i).getDynamicId().equals(id)) {
                target = i;
                break;
            }
        }
        if (target > -1) {
            mTwitters.remove(target);
            mTwitterListAdapter.setData(mTwitters);
        }
        if (mTwitters.size() == 0) {
            showEmptyView();
        }
    }

    /**
     * Pull-to-refresh refetches the first page for the current kind, with no mbNeedReq check.
     */
    @Override
    public void onRefresh() {
        if (requestType == REQUEST_TYPE_HOT_TWITTERS) {
            reqHotTwitter();
        } else if (requestType == REQUEST_TYPE_TAG_TWITTERS) {
            reqTagTwitter();
        } else if (requestType == REQUEST_TYPE_USER_TWITTERS) {
            reqUserTwitter();
        } else if (requestType == REQUEST_TYPE_FAVOUR_TWITTERS) {
            reqFavourTwitter();
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * Otto delivers Intent events here. Events are ignored when the fragment has no activity, or
     * when the intent or its action is null.
     */
    @Subscribe
    public void onEvent(Intent intent) {
        if (getActivity() == null || intent == null || intent.getAction() == null) {
            return;
        }
        // Only collected-state events matter, and only when the list has items to update.
        if (mTwitters != null && !mTwitters.isEmpty() && intent.getAction().equals(BizBusUtil.ACTION.COLLECTED_ACTION)) {
            String uid = intent.getStringExtra("COLLECTED_UID_KEY");
            boolean collected = intent.getBooleanExtra("COLLECTED_STATE_KEY",false);
            boolean isNeedRefresh = false;
            // Every post by the matching user is updated, not just the first, because one user may
            // have several posts in the list.
            for (int i = 0; i < mTwitters.size(); i++) {
                if (mTwitters.get(i).getUserId().equals(uid)) {
                    mTwitters.get(i).setIsLiked(collected);
                    isNeedRefresh = true;
                }
            }
            // The adapter is refreshed once after the loop, and only if at least one item changed.
            if (isNeedRefresh) {
                mTwitterListAdapter.setData(mTwitters);
            }
        }
    }

    /**
     * Two display flags, both true by default; an instance reaches the fragment only through the
     * three-argument newInstance.
     */
    public static class ConfigService {
        public boolean canRefresh;
        public boolean showBottomButton;

        public ConfigService() {
            this.canRefresh = true;
            this.showBottomButton = true;
        }
    }
}
