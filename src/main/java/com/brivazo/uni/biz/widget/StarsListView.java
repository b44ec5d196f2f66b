/*
 * Loads a star list from HomeApi page by page into a pull-to-refresh list with loading, empty and
 * error views. requestInit clears all paging state and asks for the first page. Pulling down or
 * tapping reload restarts the list, and reaching the last item asks for the next page using the
 * cursor mbook from the previous answer. A request may answer from cache and then from the
 * network: cached stars show at once and are replaced when the network page for the same cursor
 * arrives. Callbacks are ignored once the request sequence has moved on, or when the host is not a
 * UniBaseAct or its isNotSafe() is true.
 */
package com.brivazo.uni.biz.widget;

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
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.home.StarsListAdapter;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.biz.data.home.StarData;
import com.brivazo.uni.biz.data.home.StarListData;
import com.brivazo.uni.biz.manager.ExactSearchManager;
import com.brivazo.uni.biz.util.AbsListViewDelegate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 明星列表视图, 支持下拉刷新及加载更多
 */
public class StarsListView extends RelativeLayout
{
	/** 当sbook相同时的错误码 */
	private static final int MSG_CODE_DUPLICATE = 14000900;
	
	/** 当前List的标志"style" */
	private String mCategory = "";
	
	/** 下拉刷新的ListView */
	private UniListView mUniListView = null;

    /** 使用mEmptyView作为空显示View */
    private EmptyView mEmptyView = null;
    
    /** 错误提示视图 */
    private ErrorView mErrorView = null;

    /** 加载视图 */
    protected ImageView mLoadingView = null;
    
    /** 加载视图动画 */
    protected AnimationDrawable mLoadingDrawable = null;

    /** Adapter */
	private StarsListAdapter mAdapter = null;

    /** 明星数据列表 */
	private ArrayList<StarData> mStarDataList = new ArrayList<StarData>();
	
	/** 缓存数据列表 */
	private HashMap<String, StarListData> mCacheDataListMap = new HashMap<String, StarListData>();
	
	/** 已经请求的book列表 */
	private ArrayList<String> mRequestedMbookList = new ArrayList<String>();
	
	/** 当前数据书标 */
	private String mbook = "";
	/** 是否是数据末尾 */
	private boolean mIsEnd = false;
	/** 防重复请求标识 */
	private boolean mbLoading = false;
	/** Bumped on every restart so answers to older requests are ignored */
	private int mRequestSeq = 0;
	
    /**
     * 构造方法
     * @param context
     * @param attrs
     */
	public StarsListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	public StarsListView(Context ctx) 
	{
		this(ctx, null);
	}
	
	/**
	 * 组件初始化
	 */
	private void init() 
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.u_biz_view_stars_listview, this, true);
		
		mUniListView = (UniListView) findViewById(R.id.u_biz_ptr_listview);
		mEmptyView = (EmptyView) findViewById(R.id.u_biz_empty_view);
	    mErrorView = (ErrorView) findViewById(R.id.u_biz_error_view);
        mLoadingView = (ImageView) findViewById(R.id.u_biz_loading_view);
        // The loading image's drawable must be an AnimationDrawable, or this cast fails during
        // construction.
        mLoadingDrawable = (AnimationDrawable) mLoadingView.getDrawable();
		
        mUniListView.disableDivider();
        mEmptyView.setEmptyText(getResources().getString(R.string.u_biz_empty_need_user), "");

        // Pull-down, the reload button and refresh() all go through requestInit with the current
        // category, so each one discards loaded pages and starts from an empty cursor.
        mUniListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				// 下拉刷新， 重新请求
				requestInit(mCategory);
			}
		});
        
        // requestMore skips this once a page reported the end, and requestData skips it while a
        // request is still in flight.
        mUniListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() 
			{
				// 上拉加载更多
				requestMore();
			}
		});
        
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
			
			@Override
			public void onReload() 
			{
				// 点击重新加载
				requestInit(mCategory);
			}
		});
	}
	
    /**
     * 初始化adapter
     */
	private void initAdapter()
	{
		// The adapter is created when the first page merges. Until then the progress and error
		// checks treat the null adapter as empty.
		if (mAdapter == null)
		{
			mAdapter = new StarsListAdapter(getContext());
			mUniListView.setAdapter(mAdapter);
		}
	}
	
    /**
     * 设置item数据, 首次调用，加载网络数据
     *@param category 类型标识
     */
	public void requestInit(String category) 
	{
		mCategory = category;
		// An empty cursor makes the next request fetch the first page and lets a failure show the
		// error view.
		mbook = "";
		mStarDataList.clear();
		mRequestedMbookList.clear();
		mCacheDataListMap.clear();
		
		// A restart ignores the answer of any pending request and sends a new one at once.
		mRequestSeq++;
		mbLoading = false;
		requestData();
	}

    /**
     * 刷新
     */
    public void refresh()
    {
        requestInit(mCategory);
    }

    /**
     * http请求， 加载更多
     */
	private void requestMore() 
	{
		// After a page reports isEnd, reaching the bottom requests nothing until a restart brings
		// a page with isEnd false.
		if (!mIsEnd)
		{
			requestData();
		}
	}

	public UniListView getListView()
	{
		return mUniListView;
	}

    /**
     * 请求明星列表
     */
	private void requestData()
	{
		// Only one request at a time. mbLoading is cleared by the network callbacks or a restart, never
		// by the cache one, so a cached page does not open the next page before the network answers.
		if (!mbLoading)
		{
			mbLoading = true;
			
			// The full-screen progress shows only for a first page with nothing on screen; later
			// pages show none.
			if ((mAdapter == null || mAdapter.isEmpty())
					&& TextUtils.isEmpty(mbook))
			{
				showProgress();
			}
			
			// The cursor and sequence are captured now, because mbook and mRequestSeq may change
			// before the callbacks run.
			final String book = mbook;
			final int seq = mRequestSeq;
			
			ExactSearchManager exactSearchMgr = ExactSearchManager.getInstance();
			
			HomeApi.getStarList(getContext(), mCategory, exactSearchMgr.getCityCode(),
				exactSearchMgr.getSex(), exactSearchMgr.getHeightBegin(),
				exactSearchMgr.getHeightEnd(), exactSearchMgr.getWeightBegin(),
				exactSearchMgr.getWeightEnd(), exactSearchMgr.getShoesSizeBegin(),
				exactSearchMgr.getShoesSizeEnd(), exactSearchMgr.getWordDirection(),
				book, new UICallback<StarListData>() {

					@Override
					public void onSuccess(StarListData sd) 
					{
						Context ctx = getContext();
						// A success clears the loading flag before merging, so the next scroll can
						// ask for the new cursor. Answers that fail this check leave mbLoading
						// unchanged.
						if (ctx != null
								&& seq == mRequestSeq
								&& ctx instanceof UniBaseAct
								&& !((UniBaseAct) ctx).isNotSafe())
						{
							hideProgress();
					        hideErrorView();
					        mbLoading = false;
					        mUniListView.onRefreshComplete();
							
					        updateStarList(sd, false, book);
						}
					}

					@Override
					public void onFailure(int msgCode, String msg)
					{
						Context ctx = getContext();
						if (ctx != null
								&& seq == mRequestSeq
								&& ctx instanceof UniBaseAct
								&& !((UniBaseAct) ctx).isNotSafe())
						{
							hideProgress();
					        hideErrorView();
					        mbLoading = false;
					        mUniListView.onRefreshComplete();
					        // The error view appears only when the first page failed, the code is
					        // not MSG_CODE_DUPLICATE and nothing is shown. A failed later page
					        // only ends the refresh and leaves the cursor unchanged, so the next
					        // scroll retries the same page.
					        if (TextUtils.isEmpty(book) 
					        		&& msgCode != MSG_CODE_DUPLICATE
					        		&& (mAdapter == null || mAdapter.isEmpty()))
					        {
					            showErrorView();
					        }
						}
					}
			}, new CacheCallback<StarListData>() {
				
				@Override
				public void onGetDataDone(StarListData data, String strCacheKey)
				{
					Context ctx = getContext();
					if (ctx != null
							&& seq == mRequestSeq
							&& ctx instanceof UniBaseAct
							&& !((UniBaseAct) ctx).isNotSafe())
					{
						hideProgress();
				        hideErrorView();
				        mUniListView.onRefreshComplete();
				        
				        // Passing bCache true makes updateStarList keep this page only if the
				        // network has not already delivered the same cursor.
				        updateStarList(data, true, book);
					}
				}
			});
		}
	}
	
    /**
     *是否已经请求过的mbook
     *@param bookKey mbook
     *@return boolean 返回类型
     */
	private boolean haveRequested(String bookKey)
	{
		boolean bRet = false;
		// Linear scan over the cursors loaded from the network since the last restart. Null
		// entries are skipped.
		for (String book : mRequestedMbookList)// 对比
		{
			if (book != null
				&& book.equals(bookKey))
			{
				bRet = true;
				break;
			}
		}
		
		return bRet;
	}
	
    /**
     * 接口请求数据成功回调
     * @param sd
     * @param bCache
     * @param book
     */
	private void updateStarList(StarListData sd, boolean bCache, String book)
	{
		if (sd != null)
		{
			if (!bCache)
			{
				// The cursor is recorded first, so a cache answer that arrives later for it is
				// dropped.
				mRequestedMbookList.add(book);
				
				StarListData cachedata = mCacheDataListMap.get(book);
				if (cachedata != null)// 删除缓存
				{
					// Removing the cached stars for this cursor before appending stops the page
					// from showing twice. For example, cache gave A and B and the network gives A,
					// B and C: the list ends with A, B, C instead of A, B, A, B, C.
					mStarDataList.removeAll(cachedata.getResult().getStarList());
					mCacheDataListMap.remove(book);
				}
					
				mStarDataList.addAll(sd.getResult().getStarList());
			}
			else
			{
				if (!haveRequested(book))
				{
					mCacheDataListMap.put(book, sd);
					mStarDataList.addAll(sd.getResult().getStarList());
				}
				else// 已经请求过了不再需要显示缓存
					return;
			}
				
			initAdapter();
			mAdapter.setData(mStarDataList);
			
			// The cursor and end flag follow the latest merged answer, cache or network, so a
			// cached page also moves the cursor that requestMore uses.
			mbook = sd.getResult().getMbook();
			mIsEnd = sd.getResult().isEnd();
			if (mIsEnd)
			{
				mUniListView.hideMGFootView();
			}
			else
			{
				mUniListView.showMGFootView();
			}
			
			// The empty view follows the adapter contents after each merge, including merges of
			// cached pages.
			if (mAdapter.isEmpty())
			{
				showEmptyView();
			}
			else
			{
				hideEmptyView();
			}
		}
	}

	public void showEmptyView() 
    {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() 
    {
        mEmptyView.setVisibility(View.GONE);
    }

    public void showErrorView() 
    {
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() 
    {
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * 显示正在加载
     */
    public void showProgress()
    {
    	// Starts the frame animation only when the loading image exists; hideProgress stops it
    	// again.
    	if (mLoadingView != null)
        {
            mLoadingView.setVisibility(View.VISIBLE);
            if (mLoadingDrawable != null)
            {
                mLoadingDrawable.start();
            }
        }
    }

    /**
     * 隐藏正在加载
     */
    public void hideProgress()
    {
    	if (mLoadingView != null)
        {
            mLoadingView.setVisibility(View.GONE);
            if (mLoadingDrawable != null)
            {
                mLoadingDrawable.stop();
            }
        }
    }
    
    /**
     * 添加头部view
     * @param headerView
     */
    public void addHeaderView(View headerView)
    {
    	 if (mUniListView != null
    			 && mUniListView.getRefreshableView() != null)
    	 {
    		 // Headers go on the inner ListView wrapped by the pull-to-refresh view, and only when
    		 // that view exists.
    		 mUniListView.getRefreshableView().addHeaderView(headerView);
    	 }
    }
    
    /**
     * 判断拖动
     * @param ev
     * @return boolean 
     */
    public boolean isViewBeingDragged(MotionEvent ev)
	{
    	// A new delegate is made on each call and checks the event against the inner ListView.
    	AbsListViewDelegate helper = new AbsListViewDelegate();
		return helper.isViewBeingDragged(ev, mUniListView.getRefreshableView());
	}
}
