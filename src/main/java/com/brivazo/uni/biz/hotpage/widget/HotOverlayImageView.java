/*
 * Lays out adapter-supplied child views in one horizontal row, where each child after the first is
 * pulled left by mOverlaySize pixels so that neighbours overlap. setAdapter adds the adapter's
 * views and requests layout. onMeasure sizes the row from the first child's size, the child count
 * and the margins. onLayout then places the children left to right using the same overlap. Until
 * an adapter is set, the view measures as 0x0 and onLayout positions nothing.
 */
package com.brivazo.uni.biz.hotpage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

public class HotOverlayImageView extends LinearLayout {

	private HotImageViewAdpter mAdapter;
	/**
	 * Overlap in pixels between neighbouring children. The initial 10 is replaced in init.
	 */
	private int mOverlaySize = 10;

	private Context mContext;
	public HotOverlayImageView(Context context) {
		super(context);
		init(context, null);
	}

	public HotOverlayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public HotOverlayImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		if (attrs != null) {
			// From XML, overlay_size is read as a pixel dimension, and the fallback 10 is taken as
			// 10 pixels without conversion.
			TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.HotOverlayImageView);
			mOverlaySize = a.getDimensionPixelSize(R.styleable.HotOverlayImageView_overlay_size, 10);
			a.recycle();
		} else {
			// Only when no attributes are given is the default 10 passed through ScreenTools
			// dip2px.
			mOverlaySize = ScreenTools.instance().dip2px(mOverlaySize);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int widthModel = MeasureSpec.getMode(widthMeasureSpec);
		int heightModel = MeasureSpec.getMode(heightMeasureSpec);

		// Children must be measured here, before their measured widths and heights are read below.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		if(mAdapter != null) {
			int count = getChildCount();
			if(count == 0) {
				setMeasuredDimension(0, 0);
			} else {
				int measureWidth, measureHeight;
				// Width assumes every child is as wide as the first. For example, 3 children 40px
				// wide with overlap 10, no margins and no padding give 40*3 - 10*2 = 100.
				if(widthModel == MeasureSpec.AT_MOST && heightModel == MeasureSpec.AT_MOST) {//都是wrap_content
					View child = getChildAt(0);
					measureWidth = child.getMeasuredWidth() * count + getMargin(true) - mOverlaySize * (count - 1)
							+ getPaddingLeft() + getPaddingRight();
					measureHeight = child.getMeasuredHeight() + getPaddingBottom() + getPaddingTop() + getMargin(false);
					setMeasuredDimension(measureWidth, measureHeight);
				} else {
					// When neither dimension is AT_MOST, no branch runs, and the size set by
					// super.onMeasure is kept.
					if(widthModel == MeasureSpec.AT_MOST) {//如果是宽度是wrap_content
						View child = getChildAt(0);
						measureWidth = child.getMeasuredWidth() * count + getMargin(true) - mOverlaySize * (count - 1)
								+ getPaddingLeft() + getPaddingRight();
						setMeasuredDimension(measureWidth, heightSize);
					} else if(heightModel == MeasureSpec.AT_MOST) {//如果是高度是wrap_content
						View child = getChildAt(0);
						measureHeight = 	child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + getMargin(false);
						setMeasuredDimension(widthSize, measureHeight);
					}
				}
			}
		} else {
			setMeasuredDimension(0, 0);
		}
	}

	/**
	 * Horizontal margins are summed over every child, but vertical margins come only from the
	 * first child. Each child's params must be MarginLayoutParams for the cast to succeed.
	 */
	private int getMargin(boolean isHorizontal) {
		int margin = 0;
		ViewGroup.MarginLayoutParams params;
		if(isHorizontal) {//获取水平方向的margin
			for(int i = 0; i < getChildCount(); i ++) {
				View child = getChildAt(i);
				params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
				margin += params.leftMargin + params.rightMargin;
			}
		} else {//获取垂直方向的margin
			params = (ViewGroup.MarginLayoutParams) getChildAt(0).getLayoutParams();
			margin += params.topMargin + params.bottomMargin;
		}
		return margin;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child's left edge is the previous left edge plus its width minus the overlap, plus
		// its right margin and the next child's left margin. With 40px children, overlap 10 and no
		// padding, the left edges are 0, 30 and 60.
		int childLeft = getPaddingLeft();
		if (mAdapter != null) {
			final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                // GONE children take no horizontal space in this pass.
                if (child.getVisibility() != GONE) {
                	final int childWidth = child.getMeasuredWidth();
                	MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                	childLeft += params.leftMargin;
                	child.layout(childLeft, getPaddingTop() + params.topMargin, 
                			childLeft + childWidth, (child.getMeasuredHeight() + params.topMargin + getPaddingTop()));
                	childLeft += childWidth - mOverlaySize + params.rightMargin;
                }
            }
		}
	}

	/**
	 * The adapter must be non-null. Views are appended after any existing children, so calling
	 * this again adds more views rather than replacing them.
	 */
	public void setAdapter(HotImageViewAdpter adapter) {
		mAdapter = adapter;
		for(int i = 0; i < mAdapter.getViewCount(); i ++) {
			addView(mAdapter.getView(i));
		}
		requestLayout();
	}

	/**
	 * No layout is requested here, so the new overlap applies only at the next measure and layout
	 * pass.
	 */
	public void setOverlaySize(int px) {
		mOverlaySize = px;
	}
	
	/**
	 * Supplies the number of views and the view for each position from 0 to getViewCount() - 1.
	 */
	public interface HotImageViewAdpter {
		public View getView(int position);
		public int getViewCount();
	}

}
