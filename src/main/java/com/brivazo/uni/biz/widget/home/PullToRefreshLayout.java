/*
 * Wraps a HomeContainerLayout in a vertical pull-to-refresh container that is pulled only from the
 * top. Every constructor calls init(), which turns off over-scroll, sets the indicator drawable,
 * blanks all four labels and sets a minimum refresh duration of 1000. The base class gets the
 * child view from createRefreshableView, asks the container whether a pull may start, and never
 * allows a pull from the end.
 */
package com.brivazo.uni.biz.widget.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.biz.R;

public class PullToRefreshLayout extends PullToRefreshBase<HomeContainerLayout> {
	
	private HomeContainerLayout mHomeContainerLayout;
	
	public PullToRefreshLayout(Context context) {
		super(context, Mode.PULL_FROM_START,AnimationStyle.ROTATE);
		try {
			Class<BreakPreverified> c = BreakPreverified.class;
		} catch (Throwable e) {
		}
		init();
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	 
	public PullToRefreshLayout(Context context, Mode mode) {
		super(context, mode,AnimationStyle.ROTATE);
		init();
	}


	public PullToRefreshLayout(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
		init();
	}

	@Override
	public AnimationStyle getAnimationStyle() {
		return AnimationStyle.SCALE;
	}

	@Override
	public LayOrientation getLayOritention() {
		return LayOrientation.LAYOUT_VERTICAL;
	}
	
	public void init () {
		setPullToRefreshOverScrollEnabled(false);
		// Caches the view the base class built through createRefreshableView.
		mHomeContainerLayout = getRefreshableView();
		Drawable drawable = getResources().getDrawable(R.drawable.u_biz_ptr_indicator);
		getLoadingLayoutProxy().setLoadingDrawable(drawable);
		// Empty labels leave only the indicator drawable visible while pulling and refreshing.
		getLoadingLayoutProxy().setLastUpdatedLabel("");
		getLoadingLayoutProxy().setRefreshingLabel("");
		getLoadingLayoutProxy().setPullLabel("");
		getLoadingLayoutProxy().setReleaseLabel("");
		setRefreshMinDuration(1000);
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected HomeContainerLayout createRefreshableView(Context context,
			AttributeSet attributeSet) {
		return new HomeContainerLayout(context, attributeSet);
	}

	@Override
	protected boolean isReadyForPullStart() {
		HomeContainerLayout refreshableView = getRefreshableView();
		// The start pull is allowed only when the container reports that it is ready.
		return refreshableView.isReadyForPullStart();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Always false, so the end-side pull never triggers.
		return false;
	}

}
