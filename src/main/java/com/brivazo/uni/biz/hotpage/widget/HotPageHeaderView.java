/*
 * A vertical LinearLayout with the uni_hotpage_bg colour as its background. Callers stack header
 * sections into it through the addChildView overloads.
 */
package com.brivazo.uni.biz.hotpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brivazo.uni.biz.R;

public class HotPageHeaderView extends LinearLayout {
	private Context context;

	public HotPageHeaderView(Context context) {
		super(context);
		init(context, null);

	}

	public HotPageHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public HotPageHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(context.getResources().getColor(R.color.uni_hotpage_bg));
	}
	
	/**
	 * 自定义view添加的方法
	 */
	public void addChildView(View view) {
		addView(view);
	}
	
	/**
	 * The index is the position among the current children. addView takes it as its second
	 * argument.
	 */
	public void addChildView(int index, View view) {
		addView(view, index);
	}
	
	public void addChildView(int index, View view, LinearLayout.LayoutParams params) {
		addView(view, index, params);
	}

/**
 * Passes touch dispatch to LinearLayout unchanged.
 */
@Override
public boolean dispatchTouchEvent(MotionEvent ev) {
	return super.dispatchTouchEvent(ev);
}

	
	
}
