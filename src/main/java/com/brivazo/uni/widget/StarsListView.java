/*
 * Shows a paged, pull-to-refresh list of stars for one category, fetched through
 * HomeApi.getStarList with the filters held by ExactSearchManager. Each page is keyed by a cursor
 * string, mbook, which is empty for the first page and taken from each result for the next page. A
 * request can answer twice: once through a cache callback and once from the network. Cached rows
 * show at once and are replaced by the network rows for the same cursor. requestInit starts over
 * under a new sequence number, and the callbacks drop any response from an older one.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.home.StarsListAdapter;
import com.brivazo.uni.api.HomeApi;
import com.brivazo.uni.data.home.StarData;
import com.brivazo.uni.data.home.StarListData;
import com.brivazo.uni.manager.ExactSearchManager;
import com.brivazo.uni.util.AbsListViewDelegate;

import java.util.ArrayList;
import java.util.HashMap;

public class StarsListView extends RelativeLayout {
	/**重复请求的错误码*/
	private static final int MSG_CODE_DUPLICATE = 14000900;
	
	private String mCategory = "";
	private UniListView mUniListView = null;
	private EmptyView mEmptyView = null;
	private ErrorView mErrorView = null;
	/**加载中菊花*/
	protected ImageView mLoadingView = null;
	protected AnimationDrawable mLoadingDrawable = null;
	private StarsListAdapter mAdapter = null;
	private ArrayList<StarData> mStarDataList = new ArrayList<StarData>();
	/**
	 * Cache results stored by the cursor they were requested with, kept until the network result
	 * for that cursor replaces their rows.
	 */
	private HashMap<String, StarListData> mCacheDataListMap = new HashMap<String, StarListData>();
	/**
	 * Cursors whose network result has been applied; a later cache result for one of these is
	 * ignored.
	 */
	private ArrayList<String> mRequestedMbookList = new ArrayList<>();
	private String mbook = "";
	private boolean mIsEnd = false;
	private boolean mbLoading = false;
	/**
	 * requestInit bumps this number; each request captures it so that its callbacks can tell when
	 * they are stale.
	 */
	private int mRequestSeq = 0;
	
	public StarsListView(Context context) {
		this(context, null);
	}
	
	public StarsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_stars_listview, this, true);
		//找到view
		mUniListView = (UniListView)findViewById(R.id.ptr_listview);
		mEmptyView = (EmptyView)findViewById(R.id.empty_view);
		mErrorView = (ErrorView)findViewById(R.id.error_view);
		mLoadingView = (ImageView) findViewById(R.id.loading_view);
		//菊花
        mLoadingDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        
        //设置list样式
        mUniListView.disableDivider();
        
        //设置空页面样式
        mEmptyView.setEmptyText(getResources().getString(R.string.empty_star), "");
        
        //上拉下拉回调
        mUniListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	// A pull-down reloads the current category from the first page.
            	requestInit(mCategory);
            }
        });
        mUniListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
            @Override
            public void onLastItemVisible() {
            	// requestMore does nothing once the last page has arrived, and requestData does
            	// nothing while a request is running.
            	requestMore();
            }
        });
        //错误页面重新加载回调
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
            	requestInit(mCategory);
            }
        });
	}
	
	private void initAdapter() {
		// The adapter is created on the first applied result, not in init, so the list has no
		// adapter before any data arrives.
		if(mAdapter != null) {
			return;
		}
		mAdapter = new StarsListAdapter(getContext());
        mUniListView.setAdapter(mAdapter);
	}
	
	/**
	 * 初始化请求，会清理上一次的数据
	 * @param category 请求分类
	 */
	public void requestInit(String category) {
		// An empty cursor means the first page. The loading flag is cleared and any pending
		// request's responses are ignored, so a new request is always sent.
		mRequestSeq++;
		mbLoading = false;
		mCategory = category;
		mbook = "";
		mStarDataList.clear();
		mRequestedMbookList.clear();
		mCacheDataListMap.clear();
		requestData();
	}
	
	/**
	 * 刷新
	 */
	public void refresh() {
		requestInit(mCategory);
	}
	
	private void requestMore() {
		if(!mIsEnd) {
			requestData();
		}
	}
	
	/**
	 * 获取ListView
	 */
	public UniListView getListView() {
		return mUniListView;
	}
	
	private void requestData() {
		// Only one request runs at a time. onSuccess, onFailure and requestInit clear the flag.
		if(mbLoading) {
			return;
		}
		mbLoading = true;
		//空白页时，无数据时
		if((mAdapter == null || mAdapter.isEmpty()) && TextUtils.isEmpty(mbook)) {
			// This runs only for a first-page request while the adapter is missing or empty, so a
			// refresh over rows already shown keeps those rows and shows no loading image.
			showProgress();
		}
		// The cursor and sequence number are copied into finals, so the callbacks use this
		// request's values even after requestInit changes the fields.
		final String book = mbook;
		final int seq = mRequestSeq;
		ExactSearchManager exactSearchMgr = ExactSearchManager.getInstance();
		HomeApi.getStarList(mCategory, exactSearchMgr.getCityCode(),
				exactSearchMgr.getSex(), exactSearchMgr.getHeightBegin(),
				exactSearchMgr.getHeightEnd(), exactSearchMgr.getWeightBegin(),
				exactSearchMgr.getWeightEnd(), exactSearchMgr.getShoesSizeBegin(),
				exactSearchMgr.getShoesSizeEnd(), exactSearchMgr.getWordDirection(), 
				book, new UICallback<StarListData>() {

			@Override
			public void onSuccess(StarListData starListData) {
				if(seq != mRequestSeq) {
					return;
				}
				Context ctx = getContext();
				// Results are dropped when the view's context is not a UniBaseAct, or when its
				// isNotSafe() returns true.
				if(ctx == null || !(ctx instanceof UniBaseAct) || ((UniBaseAct)ctx).isNotSafe()) {
					return;
				}
				hideProgress();
				hideErrorView();
				mbLoading = false;
				mUniListView.onRefreshComplete();
				// Only the network callbacks clear mbLoading. The cache callback below leaves it
				// set, so the next page waits for this result.
				updateStarList(starListData, false, book);
			}

			@Override
			public void onFailure(int errorCode, String message) {
				if(seq != mRequestSeq) {
					return;
				}
				Context ctx = getContext();
				if(ctx == null || !(ctx instanceof UniBaseAct) || ((UniBaseAct)ctx).isNotSafe()) {
					return;
				}
				hideProgress();
				hideErrorView();
				mbLoading = false;
				mUniListView.onRefreshComplete();
				//有缓存数据或者是加载更多时， 不显示失败页
				if(TextUtils.isEmpty(book) && errorCode != MSG_CODE_DUPLICATE 
						&& ((mAdapter == null) || (mAdapter != null && mAdapter.isEmpty()))) {
					// The error view appears only when the first page fails with a code other than
					// MSG_CODE_DUPLICATE and the list is empty. A failed next page, or a failed
					// refresh over shown rows, keeps the rows.
					showErrorView();
				}
			}
		}, new CacheCallback<StarListData>() {

			@Override
			public void onGetDataDone(StarListData starListData, String key) {
				if(seq != mRequestSeq) {
					return;
				}
				Context ctx = getContext();
				if(ctx == null || !(ctx instanceof UniBaseAct) || ((UniBaseAct)ctx).isNotSafe()) {
					return;
				}
				hideProgress();
				hideErrorView();
				mUniListView.onRefreshComplete();
				updateStarList(starListData, true, book);
			}
		});
	}
	
	/**
	 * A linear scan using equals; null entries never match.
	 */
	private boolean haveReuested(String bookKey) {
		 for(String book : mRequestedMbookList) {
			 if(book != null && book.equals(bookKey)) {
				 return true;
			 }
		}
		 return false;
	}
	
	/**
	 * A null result changes nothing. A network result (bCache false) marks its cursor as requested
	 * and replaces any cached rows for that cursor. A cache result is appended unless the network
	 * result for that cursor came first. Example: a first-page cache result of 10 rows is appended
	 * and stored under the empty cursor; the network result then removes those 10 rows and appends
	 * its own.
	 */
	private void updateStarList(StarListData starListData, boolean bCache, String book) {
		if(starListData != null) {
			if(!bCache) {
				//刷新完成之后
				mRequestedMbookList.add(book);
				StarListData cacheData = mCacheDataListMap.get(book);
				if(cacheData != null) {
					//如果有对应当前刷新mbook的缓存数据，那么要去除相应的数据
					mStarDataList.removeAll(cacheData.getResult().getStarList());
					mCacheDataListMap.remove(book);
				}
				mStarDataList.addAll(starListData.getResult().getStarList());
			} else {
				if(haveReuested(book)) {
					//缓存数据回来前已经网络请求数据了
					return;
				}
				mCacheDataListMap.put(book, starListData);
				mStarDataList.addAll(starListData.getResult().getStarList());
			}
			initAdapter();
			mAdapter.setData(mStarDataList);
			// The cursor and the end flag come from whichever result is applied last, cache or
			// network.
			mbook = starListData.getResult().getMbook();
			mIsEnd = starListData.getResult().isEnd();
			// At the last page the footer is taken off the list; otherwise it is shown with its
			// progress bar.
			if(mIsEnd) {
				mUniListView.hideMGFootView();
			} else {
				mUniListView.showMGFootView();
			}
			if(mAdapter.isEmpty()) {
				showEmptyView();
			} else {
				hideEmptyView();
			}
		}
	}
	
	/**
	 * 显示空白页
	 */
	public void showEmptyView() {
		mEmptyView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏空白页
	 */
	public void hideEmptyView() {
		mEmptyView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示错误页
	 */
	public void showErrorView() {
		mErrorView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏错误页
	 */
	public void hideErrorView() {
		mErrorView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示加载菊花 
	 */
	public void showProgress() {
		if(mLoadingView != null) {
			mLoadingView.setVisibility(View.VISIBLE);
			if(mLoadingDrawable != null) {
				mLoadingDrawable.start();
			}
		}
	}
	
	/**
	 * 隐藏菊花
	 */
    public void hideProgress() { 
		if(mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
			if(mLoadingDrawable != null) {
				mLoadingDrawable.stop();
			}
		}
	}
    
    /**
	 * 增加头部View
	 * @param headerView
	 */
	public void addHeaderView(View headerView) {
		if(mUniListView != null && mUniListView.getRefreshableView() != null) {
			mUniListView.getRefreshableView().addHeaderView(headerView);
		}
	}
	
	public boolean isViewBeingDragged(MotionEvent event) {
		// Each call builds a new AbsListViewDelegate and passes it the inner ListView.
		return new AbsListViewDelegate().isViewBeingDragged(event, mUniListView.getRefreshableView());
	}
	
}
