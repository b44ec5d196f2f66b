/*
 * Wraps an inflated progress layout whose child view has an AnimationDrawable background, and
 * drives it through the progress-bar interface. Showing starts the animation and then makes the
 * wrapper visible; hiding makes it GONE and then stops the animation. Clickability and margins
 * apply to the wrapper itself, not to the child.
 */
package com.brivazo.uni.basebiz.common.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uikit.progressbar.IMGProgressBar;
import com.brivazo.uni.basebiz.R;

public class UniProgressWrapper extends RelativeLayout implements IMGProgressBar {

    private View mProgressBar;

    public UniProgressWrapper(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public UniProgressWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniProgressWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.u_base_biz_uni_progress, this, true);
        mProgressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public void showProgress() {
        // The background is fetched on each call rather than cached.
        AnimationDrawable animationDrawable = (AnimationDrawable) mProgressBar.getBackground();
        animationDrawable.start();
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mProgressBar.getBackground();
        animationDrawable.stop();
    }

    @Override
    public boolean isProgressShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void clickable(boolean clickable) {
        // A clickable wrapper consumes taps, so views underneath it receive none while it is
        // shown.
        setClickable(clickable);
    }

	@Override
	public void setProgressMargin(int left, int top, int right, int bottom) {
    	// Margins take effect only when the parent supplied MarginLayoutParams; with no params yet
    	// (null), nothing changes.
    	MarginLayoutParams mlp = (MarginLayoutParams)getLayoutParams();
    	if(mlp != null) {
    		mlp.leftMargin = left;
    		mlp.topMargin = top;
    		mlp.rightMargin = right;
    		mlp.bottomMargin = bottom;
    		// Setting the params again makes the parent lay the view out with the new margins.
    		setLayoutParams(mlp);
    	}
	}
}
