/*
 * Header for the cooperation list. init inflates view_cooperation_head and sets the auto-scroll
 * banner's indicator drawable and centred gravity. showError switches between the banner and an
 * empty image.
 */
package com.brivazo.uni.widget.cooperation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uikit.autoscroll.AbsAutoScrollCellLayout;
import com.brivazo.uikit.autoscroll.viewpager.AutoScrollBanner;
import com.brivazo.uni.R;

public class CooperationHeadView extends RelativeLayout {
	/**
	 * Callers can reach the banner both through this public field and through getBanner, for
	 * example to give it content.
	 */
	public AutoScrollBanner mBanner;
	private ImageView mEmptyView;
	private TextView mTvCircular;

	public CooperationHeadView(Context context) {
		super(context);
		init();
	}

	public CooperationHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CooperationHeadView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_cooperation_head, this);
		mBanner = (AutoScrollBanner) findViewById(R.id.cooperation_banner_view);
		mBanner.setIndicatorDrawable(R.drawable.view_flip_indicator_bg);
		mBanner.setIndicatorGravity(AbsAutoScrollCellLayout.IndicatorGravity.CENTER);
		mEmptyView = (ImageView) findViewById(R.id.empty_image);
		mTvCircular = (TextView) findViewById(R.id.cooperation_circular);
	}

	public AutoScrollBanner getBanner() {
		return mBanner;
	}

	/**
	 * The two views are always shown one at a time: true shows the empty image and hides the
	 * banner, and false does the reverse.
	 */
	public void showError(boolean error) {
		mEmptyView.setVisibility(error ? VISIBLE : GONE);
		mBanner.setVisibility(error ? GONE : VISIBLE);
	}
}
