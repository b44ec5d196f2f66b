package com.brivazo.uni.biz.widget.home;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.common.widgets.UniPullToRefreshLayout;

/**
 * Pull-to-refresh container whose scrolling content is a HomeHeadlineContainerLayout.
 */
public class HomeHeadlinePullToRefreshLayout
		extends
		UniPullToRefreshLayout<HomeHeadlineContainerLayout>
{


	private HomeHeadlineContainerLayout mHomeHeadlineContainerLayout;

	public HomeHeadlinePullToRefreshLayout(Context context)
	{
		super(context);
	}

	public HomeHeadlinePullToRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HomeHeadlinePullToRefreshLayout(Context context, PullToRefreshBase.Mode mode)
	{
		super(context, mode);
	}

	public HomeHeadlinePullToRefreshLayout(final Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase
			.AnimationStyle animStyle)
	{
		super(context, mode, animStyle);
	}

	@Override
	protected HomeHeadlineContainerLayout createRefreshableView(Context context, AttributeSet attributeSet)
	{
		// The pull-to-refresh base calls this to build its content view. The instance is also kept
		// in a field.
		mHomeHeadlineContainerLayout = new HomeHeadlineContainerLayout(context, attributeSet);
		return mHomeHeadlineContainerLayout;
	}

	@Override
	protected boolean isReadyForPullStart()
	{
		HomeHeadlineContainerLayout homeHeadlineContainerLayout = getRefreshableView();
		// A pull starts only when the container reports that it is ready. The decision is left
		// entirely to the container.
		return homeHeadlineContainerLayout.isReadyForPullStart();
	}

}
