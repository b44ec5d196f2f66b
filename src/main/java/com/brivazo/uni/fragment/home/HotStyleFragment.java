/*
 * Shows the paged star list of one category, loading pages by a cursor string, mbook, that each
 * response hands back for the next page. Each requestData call can get a cached page through
 * CacheCallback and then the network page through UICallback; updateStarList merges both into
 * mStarDataList, replacing a cached page once its network copy for the same cursor arrives and
 * ignoring cached pages whose cursor was already fetched. requestInit resets the cursor and lists
 * and bumps mRequestSeq so callbacks of older requests are dropped. The first network page of a
 * category is stored in HomeStyleDataManager, and refreshData shows that stored page instead of
 * requesting.
 */
package com.brivazo.uni.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellano.api.UICallback;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.home.StarsListAdapter;
import com.brivazo.uni.api.HomeApi;
import com.brivazo.uni.data.home.StarData;
import com.brivazo.uni.data.home.StarListData;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.manager.HomeStyleDataManager;
import com.brivazo.uni.widget.EmptyView;
import com.brivazo.uni.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

public class HotStyleFragment extends BaseFragment {
	/**
	 * Told when a request started through requestInit gets a result or fails.
	 */
	public interface OnRefreshFinishListener {
		public void onRefreshFinish();
	}

	private static final String KEY_ARGUMENTS_CATEGORY = "key_arguments_category";
	private StarsListAdapter mAdapter;

	private String mCategory = "";
	private StarListData mStarListData;
	private View mView;
	private LoadMoreListView mListView;
	private boolean mbNeedReq;
	private EmptyView mEmptyView = null;

	// 缓存和请求回来的数据
	private ArrayList<StarData> mStarDataList = new ArrayList<StarData>();
	// 保存缓存的参数，用于去除缓存和请求后的数据重复：有缓存时，requestData中会永远回调到的都是缓存的mbook
	private HashMap<String, StarListData> mCacheDataListMap = new HashMap<String, StarListData>();
	/**
	 * Cursors whose network page has been merged; cached pages for these cursors are skipped.
	 */
	private ArrayList<String> mRequestedMbookList = new ArrayList<String>();

	/**
	 * 请求数据需要
	 */
	private String mbook = "";
	/**
	 * Set from each merged page; once true, requestMore sends nothing.
	 */
	private boolean mIsEnd = false;
	private boolean mbLoading = false;
	// 请求序号，requestInit 时递增，旧请求的结果不再合并
	private int mRequestSeq = 0;

	public static HotStyleFragment newInstance(String category) {
		HotStyleFragment fragment = new HotStyleFragment();
		Bundle args = new Bundle();
		// Stored as Serializable but read back with getString, which works because the value is a
		// String.
		args.putSerializable(KEY_ARGUMENTS_CATEGORY, category);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Reusing the view means initView and initData, which check mbNeedReq, set up and load
		// only once.
		if (mView != null) {
			mbNeedReq = false;
			return mView;
		} else {
			mbNeedReq = true;
			mView = inflater.inflate(R.layout.fragment_hot_style, container,
					false);
			mNoPageEvent = true;
			return mView;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initView() {
		if (mbNeedReq) {
			mListView = (LoadMoreListView) mView
					.findViewById(R.id.lv_hot_style);
			mListView.setDividerHeight(0);
			mListView.setFooterProgressBarVisibility(View.VISIBLE);
			mEmptyView = (EmptyView) mView.findViewById(R.id.empty_view);
		}
	}

	@Override
	public void initData() {
		if (mbNeedReq) {
			mEmptyView.setEmptyText(getResources()
					.getString(R.string.empty_star), "");

			mListView
					.setOnLastItemVisibleListener(new LoadMoreListView.OnLastItemVisibleListener() {
						@Override
						public void onLastItemVisible() {
							requestMore();
						}
					});
			mCategory = getArguments().getString(KEY_ARGUMENTS_CATEGORY);
			refreshData();
		}
	}

	private void initAdapter() {
		if (mAdapter == null) {
			mAdapter = new StarsListAdapter(getActivity());
		}
		if (mListView != null && mListView.getAdapter() == null) {
			mListView.setAdapter(mAdapter);
		}
	}

	public void requestInit(String category) {
		requestInit(category, null);
	}

	public void requestInit(String category, OnRefreshFinishListener listener) {
		mCategory = category;
		mbook = "";
		mRequestSeq++;
		// Clearing mbLoading lets the new first-page request go out even while an older one is in
		// flight; the older one's callbacks then fail the seq check.
		mbLoading = false;
		mStarDataList.clear();
		mRequestedMbookList.clear();
		mCacheDataListMap.clear();
		requestData(listener);
	}

	private void requestMore() {
		if (!mIsEnd) {
			requestData(null);
		}
	}

	public LoadMoreListView getListView() {
		return mListView;
	}

	private void requestData(final OnRefreshFinishListener listener) {
		if (mbLoading) {
			return;
		}
		mbLoading = true;

		final String book = mbook;// 将mbook固定下来，防止回调时取到最新的mbook而导致混乱
		final int seq = mRequestSeq;
		HomeApi.getStarList(mCategory, book, new UICallback<StarListData>() {
			@Override
			public void onSuccess(StarListData result) {
				if (seq != mRequestSeq) {
					return;
				}
				// The first page is stored before anything else, so refreshData finds this
				// category next time without a request.
				if ("".equals(book)) {
					HomeStyleDataManager.getInstance().insertOrUpdate(mCategory,
							result);
				}
				mStarListData = result;
				mbLoading = false;
				
				if (mListView != null) {
					mListView.loadMoreComplete();
				}
				updateStarList(result, false, book);
				if (listener != null && !isNotSafe()) {
					listener.onRefreshFinish();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (seq != mRequestSeq) {
					return;
				}
				// mbLoading is cleared before the safety check, so later requests are not blocked.
				mbLoading = false;
				if (isNotSafe()) {
					return;
				}
				if (mListView != null) {
					mListView.loadMoreComplete();
				}
				if (listener != null) {
					listener.onRefreshFinish();
				}
			}
		}, new CacheCallback<StarListData>() {
			@Override
			public void onGetDataDone(StarListData result, String uri) {
				if (seq != mRequestSeq) {
					return;
				}
				// A cached page does not clear mbLoading, so no further page is requested until
				// the network callback arrives.
				mStarListData = result;
				mListView.loadMoreComplete();
				updateStarList(result, true, book);

				if (listener != null && !isNotSafe()) {
					listener.onRefreshFinish();
				}
			}
		});
	}

	private void refreshData() {
		// A category already held by the manager is shown from there without a request; if its
		// stored entry is null, nothing is shown or requested.
		if (HomeStyleDataManager.getInstance().isContain(mCategory)) {
			if (HomeStyleDataManager.getInstance().getStarListData(mCategory) != null) {
				mStarListData = HomeStyleDataManager.getInstance()
						.getStarListData(mCategory);
				updateStarList(mStarListData, true, mbook);
			}
		} else {
			requestInit(mCategory);
		}
	}

	private boolean haveReuested(String bookKey) {
		// Linear scan of the requested cursors; null entries never match.
		for (String tmp : mRequestedMbookList) {
			if (tmp != null && tmp.equals(bookKey)) {
				return true;
			}
		}

		return false;
	}

	private void updateStarList(StarListData result, boolean bCache,
			String book) {
		if (result == null) {
			return;
		}

		// Example: a cached first page with items A and B is kept under "" and shown; when the
		// network page for "" arrives, A and B are removed by StarData equality and the network
		// items appended, so the page is not shown twice.
		if (!bCache) {
			mRequestedMbookList.add(book);
			StarListData starListData = mCacheDataListMap.get(book);
			if (starListData != null) {
				mStarDataList.removeAll(starListData.getResult().getStarList());
				mCacheDataListMap.remove(book);
			}
			mStarDataList.addAll(result.getResult().getStarList());
		} else {
			if (haveReuested(book)) {
				return;
			}
			mCacheDataListMap.put(book, result);
			mStarDataList.addAll(result.getResult().getStarList());
		}

		initAdapter();
		mAdapter.setData(mStarDataList);

		// The cursor and end flag follow the last merged page, cached or not, so the next
		// requestMore continues after it.
		mbook = result.getResult().getMbook();
		mIsEnd = result.getResult().isEnd();
		if (isNotSafe()) {
			return;
		}
		if (mListView != null) {
			if (mIsEnd) {
				mListView.hideLoadingMore();
			} else {
				mListView.showLoadingMore();
			}
		}
		if (mAdapter.isEmpty()) {
			showEmptyView();
		} else {
			hideEmptyView();
		}
	}

	@Override
	public void showEmptyView() {
		mEmptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideEmptyView() {
		mEmptyView.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Set before super.onResume() runs, as onCreateView also does.
		mNoPageEvent = true;
		super.onResume();
	}
}
