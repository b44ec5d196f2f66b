/*
 * Shows the loading animation resource as an image, and starts or stops its frames as the view is
 * shown or hidden.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brivazo.uni.R;

public class UniProgressView extends ImageView {
	protected AnimationDrawable mLoadingDrawable;
	
	public UniProgressView(Context context) {
		this(context, null);
	}
	
	public UniProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(R.drawable.loading);
		// The cast expects R.drawable.loading to be an animation-list drawable.
		mLoadingDrawable = (AnimationDrawable) getDrawable();
	}
	
	public void showProgress() {
        // Shows from GONE and starts the animation when visible, so an INVISIBLE view stays hidden.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        if (getVisibility() == View.VISIBLE && mLoadingDrawable != null) {
            mLoadingDrawable.start();
        }
    }

    public void hideProgress() {
    	// Only a VISIBLE view is hidden and has its animation stopped; an INVISIBLE one keeps its
    	// state.
    	if (getVisibility() == View.VISIBLE) {
    		setVisibility(View.GONE);
    		if (mLoadingDrawable != null) {
    			mLoadingDrawable.stop();
    		}
    	}
    }
}
