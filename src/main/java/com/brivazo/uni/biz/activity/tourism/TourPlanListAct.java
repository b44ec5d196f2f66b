/*
 * Shows a paged list of tour plans in a pull-to-refresh list and loads each page through
 * TourPlanApi using a cursor string that the server returns with every page. An empty cursor means
 * start over: onCreate, pull-down and error reload all request with "", while reaching the last
 * item requests the next page with the stored cursor until the server marks the end. Only one
 * request runs at a time, guarded by isRequesting, and the first request hides the list behind a
 * progress indicator. Users whose identity is 1 also get a menu item that opens the plan
 * publishing screen.
 */
package com.brivazo.uni.biz.activity.tourism;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.tourplan.TourPlanListAdapter;
import com.brivazo.uni.biz.api.TourPlanApi;
import com.brivazo.uni.biz.data.tourplanlist.TourRequestData;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.uni.user.manager.UniUserManager;

/**
 * 行路列表
 */
public class TourPlanListAct extends UniBaseAct{

	private Context mContext;
	private TourPlanListAdapter mListAdapter;
	private UniListView mTourPlanList;
	private View mContentView;
	private View mBgMask;
	
	/**
	 * Stays true until the first response, success or failure, so the progress indicator and
	 * hidden list apply only to the initial load.
	 */
	private boolean isFirstTime = true;
	private boolean isRequesting = false;
	/**
	 * mIsEnd stops further next-page requests once the server reports the last page; isRefresh
	 * records whether the request in flight started from an empty cursor.
	 */
	private boolean mIsEnd = false;
	private boolean isRefresh = false;
	
	/**
	 * Cursor for the next page, taken from the last successful response.
	 */
	private String mBook;
	private int currentIdentity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// initView must run before initData, because initData sets the adapter on the list view
		// that initView looks up and then fires the first request.
		initParam();
		initView();
		initData();
		pageEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Identity is read again on each resume, so currentIdentity holds the value as of the
		// latest resume.
		currentIdentity = UniUserManager.getInstance().getIdentity();
	}
	
	/**
	 * InitView
	 */
	private void initView () {
		mContentView = LayoutInflater.from(this).inflate(R.layout.u_biz_tourplan_act, mBodyLayout, true);
		mBgMask = mContentView.findViewById(R.id.u_biz_bg_line_mask);
		setTitle(getResources().getString(R.string.u_biz_tour_list_title));
		mTourPlanList = (UniListView) mContentView.findViewById(R.id.u_biz_tour_plan_unilistview);
		mTourPlanList.getRefreshableView().setDivider(null);
		mTourPlanList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestData("");
			}

		});

		mTourPlanList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
				// Once the server has reported the end, no more requests are sent; until then the
				// stored cursor fetches the next page.
				if(!mIsEnd)
					requestData(mBook);
			}
			
		});
		mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
			@Override
			public void onReload() {
				requestData("");
			}
		});
		
		setEmptyText(getResources().getString(R.string.u_biz_tour_list_empty_string), "");
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//身份为1的用户才有发布行路菜单
		if (currentIdentity == 1) {
			MenuItem item = menu.add(0, 2, 0, getString(R.string.u_biz_tour_list_publish_plan));
			item.setShowAsActionFlags(
					MenuItem.SHOW_AS_ACTION_IF_ROOM
			);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
			// Id 2 is the id given to the publish item in onCreateOptionsMenu.
			case 2:
				Uni2Act.toUriAct(this, "uni://journeyshootingadd");
				break;

			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * init parameter
	 */
	private void initParam() {
		currentIdentity = UniUserManager.getInstance().getIdentity();
		
	}
		
	/**
	 * Init Data
	 */
	private void initData() {
		
		if(null == mListAdapter)
			mListAdapter = new TourPlanListAdapter(mContext);

		mTourPlanList.setAdapter(mListAdapter);

		requestData("");
	}

	/**
	 * 请求数据
	 * @param mRequestBook
	 */
	private void requestData(String mRequestBook) {
		// Calls made while a request is in flight are dropped, not queued.
		if(!isRequesting) {
			if(isFirstTime) {
				showProgress();
				mTourPlanList.setVisibility(View.INVISIBLE);
			}
			
			// A null, empty or whitespace-only cursor counts as a refresh; for example "  " trims
			// to "", so isRefresh is true.
			isRefresh = ((null == mRequestBook) || (mRequestBook.trim().equals(""))) ? true : false;
			isRequesting = true;
			TourPlanApi.getTourListData(mRequestBook, new IUniRequestCallback<TourRequestData>() {

				@Override
				public void onSuccess(TourRequestData resultData) {
					if(isNotSafe())
						return;
					
					isRequesting = false;
					// The cursor and end flag are stored before rendering, so the footer and the
					// next-page trigger match the page just received.
					mBook = resultData.getResult().getMbook();
					mIsEnd = resultData.getResult().getIsEnd();

					if (mIsEnd)
						mTourPlanList.hideMGFootView();
					else
						mTourPlanList.showMGFootView();

					// A refresh clears old rows before adding the new page, and only a refresh
					// decides the empty view; an empty later page leaves the existing rows shown.
					if (isRefresh) {
						mListAdapter.clearData();
						if(resultData.getResult().getList().size() == 0 )
							showEmptyView();
						else
							hideEmptyView();
					}

					if (null != mListAdapter) {
						mListAdapter.setEnd(mIsEnd);
						mListAdapter.addData(resultData.getResult()
								.getList());
						mListAdapter.notifyDataSetChanged();
					}
					
					isRefresh = false;
					hideErrorView();
					mTourPlanList.onRefreshComplete();
					if(isFirstTime) {
						mTourPlanList.setVisibility(View.VISIBLE);
						hideProgress();
						isFirstTime = false;
					}
				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					if(isNotSafe())
						return;
					
					// Failure also clears isRequesting and isRefresh so the next pull or reload
					// can send a new request; mBook keeps its previous value.
					isRequesting = false;
					isRefresh = false;
					showErrorView();
					mTourPlanList.onRefreshComplete();
					if(isFirstTime) {
						mTourPlanList.setVisibility(View.VISIBLE);
						hideProgress();
						isFirstTime = false;
					}
				}
			});
		}
	}
	
	@Override
	public void showProgress() {
		super.showProgress();
		// The mask is hidden while progress shows and is restored when progress hides.
		mBgMask.setVisibility(View.GONE);
	}

	@Override
	public void hideProgress() {
		super.hideProgress();
		mBgMask.setVisibility(View.VISIBLE);
	}
}
