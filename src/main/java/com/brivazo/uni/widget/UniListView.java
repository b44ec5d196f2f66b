/*
 * Wraps the handmark pull-to-refresh ListView. init, which every constructor runs, strips the
 * list's visual extras, sets a one-pixel divider and blank pull labels, and attaches a footer that
 * holds a progress bar. The footer is inflated once and reused. mHasFootView records whether it is
 * attached, so the show methods can put it back after hideMGFootView has removed it.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivazo.uni.R;

public class UniListView extends PullToRefreshListView {
	// 脚View
	private View mFootView;
	// 进度条
	private ProgressBar mProgress;

	private boolean mHasFootView = false;

	private Context mCtx;

	/**
	 * Set in init from getRefreshableView; setAdapter and the footer methods use it.
	 */
	private ListView refreshableView;

	public UniListView(Context context) {
		super(context, PullToRefreshBase.Mode.PULL_FROM_START,
				PullToRefreshBase.AnimationStyle.ROTATE);
		mCtx = context;
		init();
	}

	public UniListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		init();
	}
	
	public UniListView(Context context, AttributeSet attrs, boolean b) {
		super(context, attrs);
		mCtx = context;
		init();
	}
	
	public LayOrientation getLayOritention() {
		return PullToRefreshBase.LayOrientation.LAYOUT_VERTICAL;
	}

	public AnimationStyle getAnimationStyle() {
		return AnimationStyle.SCALE;
	}

	public UniListView(Context context, Mode mode) {
		super(context, mode, PullToRefreshBase.AnimationStyle.ROTATE);
		mCtx = context;
		init();
	}

	public void setAdapter(BaseAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	// 是否显示分割线
	private boolean needDivider = true;

	private void init() {
		setPullToRefreshOverScrollEnabled(false);
		refreshableView = getRefreshableView();
		refreshableView.setCacheColorHint(0);
		refreshableView.setFadingEdgeLength(0);
		// An empty BitmapDrawable as the selector leaves no visible highlight on pressed rows.
		refreshableView.setSelector(new BitmapDrawable());
		// The footer is attached here, before any adapter is set.
		addMGFooterView();
		if (needDivider) {
			refreshableView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_e5e5e5)));
			refreshableView.setDividerHeight(1);
		}
		Drawable loadingDrawable = getResources().getDrawable(R.drawable.ptr_indicator);
		getLoadingLayoutProxy().setLoadingDrawable(loadingDrawable);
		getLoadingLayoutProxy().setLastUpdatedLabel("");
		getLoadingLayoutProxy().setRefreshingLabel("");
		getLoadingLayoutProxy().setPullLabel("");
		getLoadingLayoutProxy().setReleaseLabel("");
		setRefreshMinDuration(1000);
	}

	/**
	 * 增加footview
	 */
	public void addMGFooterView() {
		// The flag keeps the same footer view from being attached twice.
		if (!mHasFootView) {
			if (mFootView == null) {
				mFootView = LayoutInflater.from(getContext()).inflate(
						R.layout.foot_layout, null);
				mProgress = (ProgressBar) mFootView
						.findViewById(R.id.foot_layout_progress);
			}
			mHasFootView = true;
			refreshableView.addFooterView(mFootView);
		}
	}

	public void showMGFootViewWhenNoMore() {
		if (!mHasFootView) {
			addMGFooterView();
		}
		if (mFootView != null) {
			mFootView.setVisibility(View.VISIBLE);
			// This variant keeps the footer visible but hides its progress bar, unlike
			// showMGFootView.
			mProgress.setVisibility(View.GONE);
		}
	}

	public void showMGFootViewWhenNoMore(String footText) {
		if (!mHasFootView) {
			addMGFooterView();
		}
		if (mFootView != null) {
			mFootView.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
		}
	}

	public void removeMGFootView() {
		// While the list has no adapter, nothing is removed and the flag stays set.
		if (mFootView != null && refreshableView.getAdapter() != null) {
			getRefreshableView().removeFooterView(mFootView);
			mHasFootView = false;
		}
	}

	public void showMGFootView() {
		if (!mHasFootView) {
			addMGFooterView();
		}
		if (mFootView != null) {
			mFootView.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
		}
	}

	public void hideMGFootView() {
		if (mHasFootView) {
			removeMGFootView();
		}
	}

	public View getMGFootView() {
		return mFootView;
	}

	public void disableDivider() {
		needDivider = false;
		// The divider is cleared directly, because init has already run by the time this can be
		// called.
		refreshableView.setDivider(null);
	}
}
