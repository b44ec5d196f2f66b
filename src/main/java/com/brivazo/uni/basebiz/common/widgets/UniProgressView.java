/*
 * Shows a looping loading animation as an ImageView and serves two progress-bar interfaces with
 * one set of show and hide methods. The drawable set in the constructor is kept as an
 * AnimationDrawable, visibility decides whether it runs, and isProgressShowing treats VISIBLE as
 * showing.
 */
package com.brivazo.uni.basebiz.common.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfcommon.utils.IPFProgressBar;
import com.brivazo.uikit.progressbar.IMGProgressBar;
import com.brivazo.uni.basebiz.R;

public class UniProgressView extends ImageView implements IPFProgressBar, IMGProgressBar {

    protected AnimationDrawable mLoadingDrawable = null;

    public UniProgressView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public UniProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.u_base_biz_loading);
        // The drawable just set is read back, so show and hide start and stop the instance that is
        // on screen.
        mLoadingDrawable = (AnimationDrawable) getDrawable();
    }

    @Override
    public void showProgress() {
        // Shows from GONE and starts the animation when visible. An INVISIBLE view stays invisible
        // and no animation is started.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        if (getVisibility() == View.VISIBLE && mLoadingDrawable != null) {
            mLoadingDrawable.start();
        }
    }

    @Override
    public void hideProgress() {
        // Only a VISIBLE view is hidden and stopped; an INVISIBLE or GONE view is left as it is.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (mLoadingDrawable != null) {
                mLoadingDrawable.stop();
            }
        }
    }

    @Override
    public boolean isProgressShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void clickable(boolean clickable) {

    }

	@Override
	public void setProgressMargin(int left, int top, int right, int bottom) {
		
	}
}
