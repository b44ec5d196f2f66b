/*
 * Shows a pull-to-refresh list with an auto-scrolling banner header, filled from one index request
 * whose result carries both the banner entries and the list items. onCreateView builds the view
 * once and sets mbNeedReq, which tells initView and initData whether to wire up widgets and send
 * the first request; a kept view skips both. requestLatestData sends the network call together
 * with a cache callback, and the two share the failure and cache-found flags so that cached or
 * placeholder content can still appear when the network fails. The body stays hidden until some
 * content is ready.
 */
package com.brivazo.uni.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uikit.autoscroll.AbsAutoScrollCellLayout;
import com.brivazo.uikit.autoscroll.model.ImageData;
import com.brivazo.uikit.autoscroll.viewpager.AutoScrollBanner;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.cooperation.CooperationIndexListAdapter;
import com.brivazo.uni.api.CooperationApi;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.data.cooperation.CooperationCircularItemData;
import com.brivazo.uni.data.cooperation.CooperationIndexListData;
import com.brivazo.uni.data.cooperation.CooperationListItemData;
import com.brivazo.uni.manager.ACache;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniListView;
import com.brivazo.uni.widget.cooperation.CooperationHeadView;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;

public class CooperationFragment extends BaseFragment {

	public static final String JUMP_URL = "uni://cooperation";

	private static final int LIST_DIVIDER_HEIGHT = 0;
	/**
	 * Number of error placeholder items built in onCreate, shown when nothing better is available.
	 */
	private static final int LIST_NUM = 3;

	private View mView;
	private View mContentView;

	private CooperationHeadView mHeadView;
	private UniListView mSubjectListView;

	private CooperationIndexListAdapter mAdapter;

	private AutoScrollBanner mHeaderBanner;


	/**
	 * Set while a request is pending so refresh and reload triggers do not start a second one;
	 * both network callbacks clear it.
	 */
	boolean mIsLoading;

	/**
	 * Empty arrays used only as monitors: mFailedLock guards mbFailed and mCachedLock guards
	 * mbCacheFound.
	 */
	private final Object[] mFailedLock = new Object[] {};
	private final Object[] mCachedLock = new Object[] {};

	/**
	 * Holds LIST_NUM error items; mShowList starts out pointing at it, so a failure with no cache
	 * still has rows to show.
	 */
	private ArrayList<CooperationCircularItemData> mErrorList;
	private ArrayList<CooperationCircularItemData> mShowList;
	private List<ImageData> mBannerImages;

	/**
	 * True when onCreateView built a fresh view that initView and initData must set up; false when
	 * a kept view is returned.
	 */
	private boolean mbNeedReq = false;
	/**
	 * Set when the fragment is restored with a saved refer URL, so onCreateView keeps that URL
	 * instead of reading the current one from the statistics manager.
	 */
	private boolean mbReCreated = false;
	/**
	 * mbFailed marks that the latest network request failed, mbCacheFound that cached data was
	 * delivered; each is written by one callback and read by the other.
	 */
	private boolean mbFailed = false;
	private boolean mbCacheFound = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mErrorList = new ArrayList<>();
		for (int i = 0; i < LIST_NUM; i++) {
			CooperationCircularItemData temp = new CooperationCircularItemData();
			temp.setIsError(true);
			mErrorList.add(temp);
		}
		mShowList = mErrorList;
		mBannerImages = new ArrayList<>();

		if (savedInstanceState != null) {
			if (!TextUtils.isEmpty(savedInstanceState.getString("referuri"))) {
				mbReCreated = true;
				mReferUrl = savedInstanceState.getString("referuri");
			}
		}

		// On first launch the placeholder list is shown even if the request fails without a cache
		String isFirst = ACache.get(UniApp.sApp).getAsString("isFirstLaunch");
		// A missing value counts as first launch, and the flag is then stored as true.
		if (isFirst == null || isFirst.equals("true")) {
			isFirstLaunch = true;
			ACache.get(UniApp.sApp).put("isFirstLaunch", "true");
		}
	}

	private boolean isFirstLaunch = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		if (mbReCreated) {
			mbReCreated = false;
		} else {
			mReferUrl = MGStatisticsManager.getInstance().get("current_url");
			mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance().getRefs().clone();
			mReferUrls.add(mReferUrl);
			fillRefs();
		}

		pageEvent(JUMP_URL);

		// Returning the kept view preserves list and banner state; mbNeedReq false makes initView
		// and initData skip rebuilding and re-requesting.
		if (mView != null) {
			mbNeedReq = false;
			return mView;
		}
		mbNeedReq = true;
		mView = super.onCreateView(inflater, container, bundle);

		mContentView = inflater.inflate(R.layout.fragment_cooperation, null, true);
		mLayoutBody.addView(mContentView);
		// The body becomes visible after a success, or after a failure when cache data exists or
		// it is the first launch.
		mLayoutBody.setVisibility(View.GONE);

		return mView;
	}

	@Override
	public void initView() {
		super.initView();
		if (mbNeedReq) {
			mSubjectListView = (UniListView) mContentView.findViewById(R.id.subject_list_view);
			mSubjectListView.getRefreshableView().setDivider(null);
			mSubjectListView.getRefreshableView().setDividerHeight(ScreenTools.instance(getActivity()).dip2px(LIST_DIVIDER_HEIGHT));
			// Pull-to-refresh and the error view's reload both go through requestLatestData, whose
			// loading flag drops repeated triggers.
			mSubjectListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
					requestLatestData();
				}
			});
			mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
				@Override
				public void onReload() {
					requestLatestData();
				}
			});
			mHeadView = new CooperationHeadView(getActivity());
			mSubjectListView.getRefreshableView().addHeaderView(mHeadView);
			mHeaderBanner = mHeadView.getBanner();
			mHeaderBanner.setIndicatorDrawable(R.drawable.selector_page_indicator);
			mHeaderBanner.setIndicatorPadding(10, 1);
			mHeaderBanner.setIndicatorLayoutVMargin(10, 1);
			mHeaderBanner.setTimePeriod(6000);

		}

	}

	/**
	 * Every item gets a fixed 750 by 330 size, and setHeadData takes the first item's size to set
	 * the banner height.
	 */
	private List<ImageData> convertToImageData(ArrayList<CooperationListItemData> cooperationListItemDatas) {
		List<ImageData> ret = new ArrayList<>();
		for (CooperationListItemData item : cooperationListItemDatas) {
			ImageData data = new ImageData();
			data.setH(330);
			data.setW(750);
			data.setLink(item.getSubjectLink());
            data.setImg(item.getImageUrl());
            ret.add(data);
		}
		return ret;
	}

	public boolean setHeadData(final List<ImageData> data) {
		if (data == null || data.size() == 0) {
			mHeadView.showError(true);
			return false;
		} else {
			mHeadView.showError(false);
		}
		// Height keeps the first image's aspect at full screen width, multiplying before dividing:
		// on a 1080-pixel screen, 1080 * 330 / 750 = 475 after integer division.
		int height = data.get(0).getH();
		int width = data.get(0).getW();
		int screenWidth = ScreenTools.instance(getActivity()).getScreenWidth();
		mHeaderBanner.getLayoutParams().height = screenWidth * height / width;
		mHeaderBanner.setBannerData(data);
		mHeaderBanner.setIndicatorGravity(AbsAutoScrollCellLayout.IndicatorGravity.CENTER);
		// The listener reads from the passed list at click time; onSuccess refills mBannerImages
		// in place, so clicks follow its current contents.
		mHeaderBanner.setOnItemClickListener(new AbsAutoScrollCellLayout.OnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				MGVegetaGlass.instance().event("6001");
				String link = data.get(index).getLink();
				Uni2Act.toUriAct(getActivity(), link);
			}
		});
		return true;
	}

	@Override
	public void initData() {
		super.initData();
		if (mbNeedReq) {
			mAdapter = new CooperationIndexListAdapter(getActivity());
			mSubjectListView.setAdapter(mAdapter);
			mSubjectListView.hideMGFootView();
			showProgress();
			requestLatestData();
	    }
    }

	/**
	 * mbFailed is reset so a failure from an earlier attempt does not let a late cache callback
	 * display data.
	 */
	public void requestLatestData() {
        if(!mIsLoading) {
            mIsLoading = true;
            mbFailed = false;
            CooperationApi.getCooperationIndexList(new UICallback<CooperationIndexListData>() {
                @Override
                public void onSuccess(CooperationIndexListData cooperationIndexListData) {
                    // The loading flag and refresh spinner are reset before the isNotSafe check,
                    // so they clear even when the UI update is skipped.
                    mIsLoading = false;
                    mSubjectListView.onRefreshComplete();
                    if(!isNotSafe()) {
						hideProgress();
						hideErrorView();
						CooperationIndexListData.Result result = cooperationIndexListData.getResult();
						mBannerImages.clear();
						mBannerImages.addAll(convertToImageData(result.getCooperationList()));
						setHeadData(mBannerImages);
						mShowList = result.getCoopertaionCirculaItems();
						mAdapter.setData(mShowList);
						mAdapter.notifyDataSetChanged();
						mLayoutBody.setVisibility(View.VISIBLE);
                    }
                }

				@Override
				public void onFailure(int errorCode, String msg) {
					mIsLoading = false;
					mSubjectListView.onRefreshComplete();
					if(!isNotSafe()) {
						showErrorView();
						hideProgress();
						// Clearing mView with mbNeedReq set makes the next onCreateView rebuild
						// the view and send a fresh request.
						mbNeedReq = true;
						mView = null;
						synchronized (mFailedLock){
							mbFailed = true;
						}
						// If the cache already arrived, its data is shown; on first launch with no
						// cache and no earlier success, mShowList is still the placeholder list
						// and mBannerImages is empty, so the header shows its error state above
						// LIST_NUM error rows.
						synchronized (mCachedLock){
							if (mbCacheFound || isFirstLaunch) {
								setHeadData(mBannerImages);
								mAdapter.setData(mShowList);
								mLayoutBody.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}, new CacheCallback<CooperationIndexListData>() {
				@Override
				public void onGetDataDone(CooperationIndexListData cooperationIndexListData, String s) {
					CooperationIndexListData.Result result = cooperationIndexListData.getResult();
					mShowList = result.getCoopertaionCirculaItems();
					// This assigns a new list rather than refilling the existing one, and only the
					// UI update below is guarded by the isNotSafe check.
					mBannerImages = convertToImageData(result.getCooperationList());
					synchronized (mCachedLock){
						mbCacheFound = true;
					}
					// Whichever of the failure and the cache delivery comes second displays the
					// cached content, because each checks the other's flag after setting its own.
					synchronized (mFailedLock){
						if (mbFailed && !isNotSafe()) {
							setHeadData(mBannerImages);
							mAdapter.setData(mShowList);
							mLayoutBody.setVisibility(View.VISIBLE);
						}
					}
				}
			});

        }
    }

	/**
	 * Error display is routed to the header view's error state.
	 */
	@Override
	public void hideErrorView() {
		mHeadView.showError(false);
	}

	@Override
	public void showErrorView() {
		mHeadView.showError(true);
	}

}
