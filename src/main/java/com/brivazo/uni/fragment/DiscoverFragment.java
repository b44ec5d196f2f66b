/*
 * Displays a paged, pull-to-refresh list of subjects plus a search overlay hosted in a child
 * container. requestLatestData fetches with a null cursor and replaces the adapter data;
 * requestMoreData, triggered when the last item scrolls into view, passes the stored cursor mBook
 * and appends, until a response reports the end. Opening the search bar adds a SearchFragment to
 * the back stack under its class name, and onBackPress finds it by that tag to close it. The view
 * is built once, and mbNeedReq decides whether initView and initData set it up and request data.
 */
package com.brivazo.uni.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.MainAct;
import com.brivazo.uni.adapter.discover.SubjectListAdapter;
import com.brivazo.uni.api.DiscoverApi;
import com.brivazo.uni.data.discover.SubjectListData;
import com.brivazo.uni.fragment.discover.SearchFragment;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniListView;
import com.brivazo.uni.widget.discover.SearchBarLayout;

import java.util.ArrayList;

@Deprecated
public class DiscoverFragment extends BaseFragment implements SearchBarLayout.SearchBarLayoutListener,
				MainAct.OnActivityBackPress {

	public static final String JUMP_URL = "uni://discover";

	/**
	 * Passed through dip2px in initView to set the row divider height.
	 */
	private static final int LIST_DIVIDER_HEIGHT = 10;

	private View mView;
	private View mContentView;

	private UniListView mSubjectListView;
	private SubjectListAdapter mAdapter;

	private SearchBarLayout mSearchBarLayout;
	private SearchFragment mSearchFragment;
	private FrameLayout mSearchFragmentLayout;

	/**
	 * mIsLoading blocks overlapping first-page and next-page requests; mIsEnd, taken from the last
	 * response, stops further paging.
	 */
	boolean mIsLoading;
	boolean mIsEnd;

	/**
	 * Cursor returned with each page and sent back by requestMoreData to fetch the page after it.
	 */
	String mBook;

	private boolean mbNeedReq = false;
	private boolean mbReCreated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			if (!TextUtils.isEmpty(savedInstanceState.getString("referuri"))) {
				mbReCreated = true;
				mReferUrl = savedInstanceState.getString("referuri");
			}
		}
	}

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

		// A kept view is reused as is; mbNeedReq false makes initView and initData skip setup and
		// the initial request.
		if (mView != null) {
			mbNeedReq = false;
			return mView;
		}
		mbNeedReq = true;
		mView = super.onCreateView(inflater, container, bundle);

		mContentView = inflater.inflate(R.layout.fragment_discover, null, true);
		mLayoutBody.addView(mContentView);

		return mView;
	}

	@Override
	public void initView() {
		super.initView();
		if (mbNeedReq) {
			mSearchBarLayout = (SearchBarLayout) mContentView.findViewById(R.id.layout_searchbar);
			mSearchBarLayout.setSearchBarLayoutListener(this);
			mSubjectListView = (UniListView) mContentView.findViewById(R.id.subject_list_view);
			mSubjectListView.getRefreshableView().setDivider(null);
			mSubjectListView.getRefreshableView().setDividerHeight(ScreenTools.instance(getActivity()).dip2px(LIST_DIVIDER_HEIGHT));
			mSubjectListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
					requestLatestData();
				}
			});
			// Reaching the bottom of the list loads the next page.
			mSubjectListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					requestMoreData();
				}
			});
			mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
				@Override
				public void onReload() {
					requestLatestData();
				}
			});
			mSearchFragmentLayout = (FrameLayout) mContentView.findViewById(R.id.search_layout_content);
		}
	}

	@Override
	public void initData() {
		super.initData();
		if (mbNeedReq) {
			mAdapter = new SubjectListAdapter(getActivity());
			mSubjectListView.setAdapter(mAdapter);
			mSubjectListView.hideMGFootView();
			requestLatestData();
		}
	}

    /**
     * Always makes the list visible again, and returns true, consuming the back press, only when a
     * SearchFragment is attached under its class-name tag; it then hides the search UI and pops
     * the back-stack entry added in onSearchBarClick.
     */
    @Override
    public boolean onBackPress() {
        boolean intercept = false;

        mSubjectListView.setVisibility(View.VISIBLE);

        Fragment fragment = getFragmentManager().findFragmentByTag(SearchFragment.class.getName());
        if (fragment != null) {
            mSearchBarLayout.setSearchAni(View.GONE);
            mSearchBarLayout.setEditTextValue("");
            mSearchFragmentLayout.setVisibility(View.GONE);
            getFragmentManager().popBackStack();
            mSearchFragment = null;

            intercept = true;
        }

        return intercept;
    }

    @Override
    public void onSearchBtnClick() {
        String value = mSearchBarLayout.getEditTextValue();
        // Does nothing for empty input or before onSearchBarClick has created the search fragment.
        if (!TextUtils.isEmpty(value) && (mSearchFragment != null)) {
            mSearchFragment.requestSearch(value);
        }
    }

    /**
     * Hides the overlay and clears results but leaves the search fragment on the back stack, so a
     * later bar click reuses it.
     */
    @Override
    public void onSearchBtnCancel() {
		mSubjectListView.setVisibility(View.VISIBLE);

		mSearchFragmentLayout.setVisibility(View.GONE);

		if (mSearchFragment != null) {
			mSearchFragment.clearData();
		}
	}

	@Override
	public void onSearchBarClick() {

		// Reuses a SearchFragment found by tag; otherwise adds one to the back stack under the
		// same tag that onBackPress looks for.
		mSearchFragment = (SearchFragment) getFragmentManager().findFragmentByTag(SearchFragment.class.getName());
		if (mSearchFragment == null) {
			getFragmentManager()
							.beginTransaction()
							.add(R.id.search_layout_content,
											mSearchFragment = SearchFragment.newInstance(""),
											SearchFragment.class.getName())
							.addToBackStack("")
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
							.commit();
		}

		mSearchFragmentLayout.setVisibility(View.VISIBLE);

		// INVISIBLE rather than GONE keeps the list's layout space while the overlay is shown.
		mSubjectListView.setVisibility(View.INVISIBLE);
	}

    @Override
    public void onHelpBtnClicked() {

    }

    @Override
    public void onFilterBtnClicked() {

    }

    @Override
    public void onEditTextChange() {
		if (mSearchFragment != null) {
			String key = mSearchBarLayout.getEditTextValue();
			mSearchFragment.setSearchText(key);
		}
	}

	public void requestLatestData() {
		if (mIsLoading) {
			return;
		}

		mIsLoading = true;

		// Progress appears only when the list is empty, so a refresh over existing rows shows no
		// progress view.
		if (mAdapter.getCount() < 1) {
			showProgress();
		}
		hideEmptyView();
		hideErrorView();

		// Called with null where requestMoreData passes mBook; the result replaces the adapter
		// data rather than appending to it.
		DiscoverApi.getSubjectList(null, new UICallback<SubjectListData>() {
			@Override
			public void onSuccess(SubjectListData subjectListData) {

				if (isNotSafe()) {
					return;
				}

				hideProgress();
				mIsLoading = false;

				if (subjectListData != null) {
					SubjectListData.Result result = subjectListData.getResult();
					mAdapter.setData(result.getSubjectList());
					mAdapter.notifyDataSetChanged();

					mBook = result.getMbook();
					mIsEnd = result.isEnd();
				}

				// The footer shows only while more pages remain; if the response was null, the
				// previous mIsEnd decides.
				if (mIsEnd) {
					mSubjectListView.hideMGFootView();
				} else {
					mSubjectListView.showMGFootView();
				}

				if (mAdapter.getCount() < 1) {
					showEmptyView();
				}

				// The refresh spinner is closed 2000 ms later rather than at once.
				mSubjectListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mSubjectListView.onRefreshComplete();
					}
				}, 2000);
			}

			@Override
			public void onFailure(int errCode, String msg) {
				if (isNotSafe()) {
					return;
				}

				showErrorView();
				hideProgress();
				mIsLoading = false;
				mSubjectListView.hideMGFootView();
				mSubjectListView.onRefreshComplete();
				// Clearing mView with mbNeedReq set makes the next onCreateView rebuild the view
				// and request again.
				mbNeedReq = true;
				mView = null;

			}
		});
	}

	private void requestMoreData() {
		// Skipped while any request is pending or after the last page.
		if (mIsLoading || mIsEnd) {
			return;
		}

		mIsLoading = true;

		DiscoverApi.getSubjectList(mBook, new UICallback<SubjectListData>() {

			@Override
			public void onSuccess(SubjectListData subjectListData) {
				if (isNotSafe()) {
					return;
				}

				mIsLoading = false;

				if (subjectListData != null) {
					SubjectListData.Result result = subjectListData.getResult();
					// Appends to the adapter's own list, keeping rows already shown.
					mAdapter.getData().addAll(result.getSubjectList());
					mAdapter.notifyDataSetChanged();

					mBook = result.getMbook();
					mIsEnd = result.isEnd();
				}

				if (mIsEnd) {
					mSubjectListView.hideMGFootView();
				} else {
					mSubjectListView.showMGFootView();
				}

				mSubjectListView.onRefreshComplete();

			}

			@Override
			public void onFailure(int errCode, String msg) {
				if (isNotSafe()) {
					return;
				}

				// mIsEnd and mBook stay unchanged, so the next time the last item becomes visible
				// the same page is requested again.
				mIsLoading = false;
				mSubjectListView.hideMGFootView();
				mSubjectListView.onRefreshComplete();
				mbNeedReq = true;
				mView = null;

			}
		});
	}

}
