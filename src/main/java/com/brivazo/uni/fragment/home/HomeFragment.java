/*
 * Shows a deprecated home screen: a header with a search button above a tab indicator and a
 * ViewPager of category pages, where vertical drags fold and unfold the header. Touches reach
 * TouchCallbackLayout, which hands them to ViewPagerHeaderHelper; the helper calls back onMove
 * during a drag and onMoveEnded on release, and those two move the header, the pager and the tab
 * height together. The category list comes from HomeApi, is kept in CategoryManager and is pushed
 * into StarsPageAdapter, while bus events refresh the pages or the search button state. The view
 * is inflated once and then reused, so setup and the first request run only after a fresh
 * inflation.
 */
package com.brivazo.uni.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.MainAct;
import com.brivazo.uni.adapter.home.StarsPageAdapter;
import com.brivazo.uni.api.HomeApi;
import com.brivazo.uni.data.home.CategoryData;
import com.brivazo.uni.data.home.CategoryListData;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.manager.CategoryManager;
import com.brivazo.uni.manager.ExactSearchManager;
import com.brivazo.uni.util.BlurScreen;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.ViewPagerHeaderHelper;
import com.brivazo.uni.widget.TouchCallbackLayout;
import com.brivazo.uni.widget.viewpagerindicator.UniTabPageIndicator;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the helper's listener so that the drag callbacks below can move the header.
 */
@Deprecated
public class HomeFragment extends BaseFragment implements
		ViewPagerHeaderHelper.OnViewPagerTouchListener {
	/**
	 * Upper bound in milliseconds for snap animations, and the duration used when a release is not
	 * a fling.
	 */
	private static final long DEFAULT_DURATION = 300;
	/**
	 * Multiplier applied to the fling-based duration in headerMoveDuration before the cap.
	 */
	private static final float DEFAULT_DAMPING = 1.5f;
	/**
	 * Tab indicator heights in dp for the expanded and folded header; onMove interpolates between
	 * them.
	 */
	private static final int MAX_TAB_HEIGHT = 60;
	private static final int MIN_TAB_HEIGHT = 38;

    public static final String JUMP_URL = "uni://home";
	private Context mContext;
	private View mView = null;
	private TouchCallbackLayout mTouchCallBackLayout = null;
	private View mHeaderLayoutView = null;
	private ImageView mSearchBtn = null;
	private ViewPager mViewPager = null;
	private UniTabPageIndicator mTabPagerIndicator = null;
	private StarsPageAdapter mPageAdapter = null;
	/**
	 * True only when onCreateView has just inflated a new view; initData requests categories only
	 * then.
	 */
	private boolean mbNeedReq = false;
	private boolean mbLoading = false;
	/**
	 * Set when the saved state held a refer URL, so the next onCreateView keeps that URL instead
	 * of reading the current one.
	 */
	private boolean mbReCreated = false;

	private int mTouchSlop = 0;
	private int mTabHeight = 0;
	/**
	 * Pixel sizes filled by initParams; mGapHeight is how far the pager rises above the header
	 * line when folded.
	 */
	private int mHeaderHeight = 0;
	private int mGapHeight = 0;
	/**
	 * Current pixel offset of the pager into that gap: 0 when expanded, mGapHeight when folded,
	 * proportional in between.
	 */
	private int mOffset = 0;

	private ViewPagerHeaderHelper mViewPagerHeaderHelper = null;
	private Interpolator mInterpolator = new DecelerateInterpolator();

	/**
	 * 1008统计代码中埋点
	 */
	private long startTick = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		getBus().register(this);

		if (savedInstanceState != null) {
			if (!TextUtils.isEmpty(savedInstanceState.getString("referuri"))) {
				mbReCreated = true;
				mReferUrl = savedInstanceState.getString("referuri");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getBus().unregister(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// A recreated fragment keeps the restored refer URL; otherwise the refer chain is copied
		// from the statistics manager and the current URL is appended to it.
		if (mbReCreated) {
			mbReCreated = false;
		} else {
			mReferUrl = MGStatisticsManager.getInstance().get("current_url");
			mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance()
					.getRefs().clone();

			mReferUrls.add(mReferUrl);
			fillRefs();
		}

		pageEvent(HomeFragment.JUMP_URL);

		// A kept view is returned as is, so listeners and the adapter are not set up twice and
		// initData skips the request.
		if (mView != null) {
			mbNeedReq = false;
			return mView;
		} else {
			mbNeedReq = true;
			// Must run before any touch can reach the listener, since it creates the helper and
			// the sizes the listener passes on.
			initParams();
			mView = inflater.inflate(R.layout.fragment_home, null, false);
			mTouchCallBackLayout = (TouchCallbackLayout) mView
					.findViewById(R.id.home_layout);
			mTouchCallBackLayout
					.setTouchEventListener(new TouchCallbackLayout.TouchEventListener() {
						@Override
						public boolean onLayoutInterceptTouchEvent(
								MotionEvent ev) {
							// Only the header plus tab area (mHeaderHeight + mTabHeight) is passed
							// to the helper for its interception decision.
							return mViewPagerHeaderHelper
									.onLayoutInterceptTouchEvent(ev,
											mHeaderHeight + mTabHeight);
						}

						@Override
						public boolean onLayoutTouchEvent(MotionEvent ev) {
							return mViewPagerHeaderHelper
									.onLayoutTouchEvent(ev);
						}
					});
			mHeaderLayoutView = mView.findViewById(R.id.home_header);
			mSearchBtn = (ImageView) mView.findViewById(R.id.btn_search);
			mViewPager = (ViewPager) mView.findViewById(R.id.stars_viewpager);
			mTabPagerIndicator = (UniTabPageIndicator) mView
					.findViewById(R.id.indicator);
			mTabPagerIndicator.setTitleTextColor(Color.parseColor("#006554"));
			mTabPagerIndicator.setTitleTextSize(13);

			mSearchBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MGVegetaGlass.instance().event("1002");

					// The search screen opens only after BlurScreen has run with this runnable,
					// and only when the host activity is MainAct.
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							if (getActivity() instanceof MainAct) {
								((MainAct) getActivity()).showExactSearch();
							}
						}
					};
					BlurScreen.getInstance().execute(getActivity(), runnable);
				}
			});

			mPageAdapter = new StarsPageAdapter(getActivity());
			mViewPager.setAdapter(mPageAdapter);
			mTabPagerIndicator
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrolled(int position,
								float positionOffset,
								int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int position) {
							if (mPageAdapter == null) {
								return;
							}

							// Logs the selected category; a position with no data logs nothing.
							CategoryData data = mPageAdapter
									.getCategoryData(position);
							if (data != null) {
								Map<String, Object> param = new HashMap<String, Object>();
								param.put("categoryId", data.getCategory());
								MGVegetaGlass.instance().event("1001", param);
							}
						}

						@Override
						public void onPageScrollStateChanged(int state) {

						}
					});
			mTabPagerIndicator.setViewPager(mViewPager);
			// The pager starts just below the expanded header.
			ViewCompat.setTranslationY(mViewPager, mHeaderHeight);

			// Pager height is screen height minus the expanded tab height minus 49dp, e.g. a 1920
			// px screen with a 180 px tab and 147 px for 49dp gives 1593 px.
			setHeight(
					mViewPager,
					ScreenTools.instance(getActivity()).getScreenHeight()
							- mTabHeight
							- ScreenTools.instance(getActivity()).dip2px(49));
			return mView;
		}
	}

	/**
	 * Converts the fixed dp sizes to pixels and creates the drag helper with this fragment as its
	 * listener.
	 */
	private void initParams() {
		mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
		mTabHeight = ScreenTools.instance(getActivity()).dip2px(MAX_TAB_HEIGHT);
		mHeaderHeight = ScreenTools.instance(getActivity()).dip2px(57.5f);
		mGapHeight = ScreenTools.instance(getActivity()).dip2px(22);
		mViewPagerHeaderHelper = new ViewPagerHeaderHelper(getActivity(), this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Start of the visible interval that onPause reports.
		startTick = System.currentTimeMillis();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Whole seconds visible, truncated: 2.9 s is sent as 2.
		long pageDuration = (System.currentTimeMillis() - startTick) / 1000;
		MGVegetaGlass.instance().event("1008", "interval", pageDuration + "");
	}

	@Override
	public void initData() {
		if (mbNeedReq) {
			requestCategoryList();
		}
	}

	private void requestCategoryList() {
		if (mbLoading) {
			return;
		}
		mbLoading = true;
		HomeApi.getCategoryList(new UICallback<CategoryListData>() {
			@Override
			public void onSuccess(CategoryListData categoryListData) {
				// The list is stored before the safety check, so the manager is updated even when
				// the fragment can no longer show it.
				CategoryManager.getInstance(getActivity()).setCategoryListData(
						categoryListData);
				if (isNotSafe()) {
					return;
				}
				mbLoading = false;
				mPageAdapter.setData(CategoryManager
						.getInstance(getActivity()).getCategoryList());
				// The adapter is set again and the indicator rebound so the tabs are rebuilt for
				// the new category list.
				mViewPager.setAdapter(mPageAdapter);
				mTabPagerIndicator.setViewPager(mViewPager);
			}

			@Override
			public void onFailure(int code, String msg) {
				if (isNotSafe()) {
					return;
				}
				mbLoading = false;
				// On failure the pages fall back to whatever list CategoryManager already holds.
				mPageAdapter.setData(CategoryManager
						.getInstance(getActivity()).getCategoryList());
				mViewPager.setAdapter(mPageAdapter);
				mTabPagerIndicator.setViewPager(mViewPager);
			}
		});
	}

	@Subscribe
	public void onAction(Integer event) {
		if (getActivity() == null) {
			return;
		}
		if (event == BusUtil.ACTION_HOME_STARS_REFRESH) {
			if (mPageAdapter != null) {
				mPageAdapter.refresh();
			}
		} else if (event == BusUtil.ACTION_HOME_SEARCH_REFRESH) {
			if (mSearchBtn != null) {
				mSearchBtn
						.setSelected(ExactSearchManager.getInstance()
								.isExactSearched());
			}
		}
	}

	private void setHeight(View view, int height) {
		// A null view or a non-positive height leaves the layout untouched.
		if (view != null && height > 0) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = height;
			view.setLayoutParams(params);
		}
	}

	@Override
	public boolean isViewBeingDragged(MotionEvent event) {
		// Delegates the helper's dragging question to the page adapter.
		return mPageAdapter.isViewBeingDragged(event);
	}

	@Override
	public void onMoveStarted(float y) {
	}

	@Override
	public void onMove(float y, float dy) {
		// dy is added to the header's current translation; a result at or past 0 or -mHeaderHeight
		// snaps straight to the expanded or folded state without animation.
		float headerTransY = ViewCompat.getTranslationY(mHeaderLayoutView) + dy;

		if (headerTransY >= 0) {// header展开状态
			headerExpand(0, false);
		} else if (headerTransY <= -mHeaderHeight) {// header收缩状态
			headerFold(0, false);
		} else {// 中间状态
			// Between the ends everything follows percent = |transY| / mHeaderHeight; e.g.
			// mHeaderHeight 172 and transY -86 give percent 0.5, a tab of (int)(38 + 22 * 0.5) =
			// 49 dp, an offset of half the gap and a pager at 172 - 86 - offset.
			float percent = Math.abs(headerTransY) / mHeaderHeight;
			mTabPagerIndicator.seekAnimation(percent);

			setHeight(
					mTabPagerIndicator,
					ScreenTools
							.instance(getActivity())
							.dip2px(
									(int) (MIN_TAB_HEIGHT + (MAX_TAB_HEIGHT - MIN_TAB_HEIGHT)
											* (1 - percent))));
			mOffset = (int) (mGapHeight * percent);
			// Zero-duration animations apply the translations at once during the drag.
			ViewCompat.animate(mHeaderLayoutView).translationY(headerTransY)
					.setDuration(0).start();
			ViewCompat.animate(mViewPager)
					.translationY(mHeaderHeight + headerTransY - mOffset)
					.setDuration(0).start();
		}
	}

	@Override
	public void onMoveEnded(boolean isFling, float dy) {
		float headerTransY = ViewCompat.getTranslationY(mHeaderLayoutView);
		// Already at an end, so there is nothing to snap.
		if (headerTransY == 0 || headerTransY == -mHeaderHeight) {
			return;
		}

		// Direction comes from the helper's initial and last Y: a finger that moved down by more
		// than the touch slop expands, up by more than the slop folds, and a smaller move snaps to
		// the nearer end, expanding when above half the header height.
		if (mViewPagerHeaderHelper.getInitialMotionY()
				- mViewPagerHeaderHelper.getLastMotionY() < -mTouchSlop) {
			// drag down to header expand
			headerExpand(
					headerMoveDuration(true, headerTransY, isFling, dy), true);
		} else if (mViewPagerHeaderHelper.getInitialMotionY()
				- mViewPagerHeaderHelper.getLastMotionY() > mTouchSlop) {
			// drag up to header fold
			headerFold(headerMoveDuration(false, headerTransY, isFling, dy),
					true);
		} else {
			if (headerTransY > -mHeaderHeight / 2f) {
				// header expand
				headerExpand(
						headerMoveDuration(true, headerTransY, isFling, dy),
						true);
			} else {
				// header fold
				headerFold(headerMoveDuration(false, headerTransY, isFling, dy),
						true);
			}
		}
	}

	private long headerMoveDuration(boolean isExpand, float transY,
			boolean isFling, float dy) {
		// A non-fling release always uses DEFAULT_DURATION.
		long duration = DEFAULT_DURATION;
		if (isFling) {
			float headerTransY;
			if (isExpand) {
				headerTransY = Math.abs(transY);
			} else {
				// Folding must still cover the rest of the header height.
				headerTransY = Math.abs(mHeaderHeight) - Math.abs(transY);
			}

			// Duration = remaining distance / (|dy| / 1000) * DEFAULT_DAMPING, capped at
			// DEFAULT_DURATION; e.g. 100 px left with dy 2000 gives 100 / 2 * 1.5 = 75 ms, and a
			// zero dy makes the float quotient infinite, which the cap turns into 300.
			float speed = Math.abs(dy) / 1000;
			duration = (long) (headerTransY / speed * DEFAULT_DAMPING);
			if (duration > DEFAULT_DURATION) {
				duration = DEFAULT_DURATION;
			}
		}
		return duration;
	}

	/**
	 * The pager goes to -mGapHeight, which matches onMove's mHeaderHeight + transY - mOffset at
	 * transY = -mHeaderHeight, so dragging and snapping meet at the same spot.
	 */
	private void headerFold(long duration, boolean bAnimation) {
		ViewCompat.animate(mHeaderLayoutView).translationY(-mHeaderHeight)
				.setDuration(duration).setInterpolator(mInterpolator).start();
		ViewCompat.animate(mViewPager).translationY(-mGapHeight)
				.setDuration(duration).setInterpolator(mInterpolator).start();

		mViewPagerHeaderHelper.setHeaderExpand(false);
		// bAnimation is false when called from onMove at a limit, so the indicator jumps to its
		// end state instead of animating.
		if (bAnimation) {
			mTabPagerIndicator.startAnimation(false);
		} else {
			mTabPagerIndicator.seekAnimation(1);
		}

		setHeight(mTabPagerIndicator,
				ScreenTools.instance(getActivity()).dip2px(MIN_TAB_HEIGHT));
		mOffset = mGapHeight;
	}

	/**
	 * Mirror of headerFold: header back to 0, pager to mHeaderHeight, full tab height and no gap
	 * offset.
	 */
	private void headerExpand(long duration, boolean bAnimation) {
		ViewCompat.animate(mHeaderLayoutView).translationY(0)
				.setDuration(duration).setInterpolator(mInterpolator).start();
		ViewCompat.animate(mViewPager).translationY(mHeaderHeight)
				.setDuration(duration).setInterpolator(mInterpolator).start();
		mViewPagerHeaderHelper.setHeaderExpand(true);

		if (bAnimation) {
			mTabPagerIndicator.startAnimation(true);
		} else {
			mTabPagerIndicator.seekAnimation(0);
		}

		setHeight(mTabPagerIndicator, ScreenTools.instance(getActivity())
				.dip2px(MAX_TAB_HEIGHT));
		mOffset = 0;
	}

	/**
	 * Sends this page's URL with its refer URL and refer chain to the statistics manager, then
	 * calls updateSelf2Global on mPtpPage.
	 */
	public void submitPages() {
        MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl, mReferUrls);
        mPtpPage.updateSelf2Global();
    }
}
