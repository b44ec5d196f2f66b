/*
 * Supplies the default drawable for the scale-style pull-to-refresh header; everything else comes
 * from ScaleLoadingLayout. UniPullToRefreshLayout creates it as its hidden header.
 */
package com.brivazo.uni.basebiz.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.ScaleLoadingLayout;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.R;

public class UniScaleLoadingLayout extends ScaleLoadingLayout {

	public UniScaleLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs,
			PullToRefreshBase.LayOrientation layoutOrientation) {
		super(context, mode, scrollDirection, attrs, layoutOrientation);
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}

	@Override
	protected int getDefaultDrawableResId() {
		// The base class falls back to this resource as its default image.
		return R.drawable.u_base_biz_uni_ptr_1;
	}
}
