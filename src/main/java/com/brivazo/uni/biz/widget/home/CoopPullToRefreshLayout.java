/*
 * Puts a CoopContainerLayout inside the pull-to-refresh base so that the container becomes the
 * refreshable child. The base gets that child from createRefreshableView. Before a pull gesture
 * may begin, the base calls isReadyForPullStart, which leaves the decision to the container.
 */
package com.brivazo.uni.biz.widget.home;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.common.widgets.UniPullToRefreshLayout;

public class CoopPullToRefreshLayout
		extends
		UniPullToRefreshLayout<CoopContainerLayout>
{


	/**
	 * Set by createRefreshableView, which the pull-to-refresh base calls during construction. The
	 * field has no initializer, so the value assigned inside super() is not overwritten once the
	 * base constructor returns.
	 */
	private CoopContainerLayout mHomeContainerLayout;

	public CoopPullToRefreshLayout(Context context)
	{
		super(context);
	}

	public CoopPullToRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CoopPullToRefreshLayout(Context context, PullToRefreshBase.Mode mode)
	{
		super(context, mode);
	}

	public CoopPullToRefreshLayout(final Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase
			.AnimationStyle animStyle)
	{
		super(context, mode, animStyle);
	}

	@Override
	protected CoopContainerLayout createRefreshableView(Context context, AttributeSet attributeSet)
	{
		mHomeContainerLayout = new CoopContainerLayout(context, attributeSet);
		return mHomeContainerLayout;
	}

	@Override
	protected boolean isReadyForPullStart()
	{
		CoopContainerLayout refreshableView = getRefreshableView();
		return refreshableView.isReadyForPullStart();
	}

	public CoopContainerLayout getHomeContainerLayout()
	{
		return mHomeContainerLayout;
	}
}
