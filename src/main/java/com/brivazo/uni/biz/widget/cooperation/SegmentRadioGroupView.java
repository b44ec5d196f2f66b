/*
 * Styles its RadioButton children as one joined segmented control. init sets fallback colors,
 * initAttr overrides them and reads corner radius and border width from XML, and LayoutSelector is
 * built after both because it copies the corner radius into its arrays. In onFinishInflate,
 * updateBackground gives each child a text color list and a checked/unchecked background whose
 * outer corners alone use the configured radius, and pulls neighbours together by one border width
 * so their strokes overlap. updateBackground runs from onFinishInflate, so it styles the children
 * that exist at that point.
 */
package com.brivazo.uni.biz.widget.cooperation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivazo.uni.biz.R;

public class SegmentRadioGroupView extends RadioGroup {

	private Resources res;
	private int mTintColor;
	private int mCheckTextColor;
	private float mCornerRadius;
	private float mBorderWidth;
	private LayoutSelector mLayoutSelector;

	public SegmentRadioGroupView(Context context) {
		super(context);
		init();
		// Without attributes, corner radius and border width stay 0, so outer corners use radius 0
		// and strokes get width 0.
		mLayoutSelector = new LayoutSelector(mCornerRadius);
	}

	public SegmentRadioGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		// initAttr must run before LayoutSelector is created, since the selector copies
		// mCornerRadius once in its constructor.
		initAttr(attrs);
		mLayoutSelector = new LayoutSelector(mCornerRadius);
	}

	private void init(){
		res = getResources();
		//Init the paramter when view is no attr define!
		mTintColor = res.getColor(R.color.u_biz_radio_button_selected_color);
		mCheckTextColor = Color.WHITE;
	}

	private void initAttr(AttributeSet attrs){
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.u_biz_SegmentRadioGroupView);
		try {
			// A missing attribute gives 0: square outer corners, or no stroke for the border
			// width.
			mCornerRadius = typedArray.getDimension(R.styleable.u_biz_SegmentRadioGroupView_u_biz_corner_radius, 0);
			mBorderWidth = typedArray.getDimension(R.styleable.u_biz_SegmentRadioGroupView_u_biz_border_width, 0);
			mTintColor = typedArray.getColor(R.styleable.u_biz_SegmentRadioGroupView_u_biz_tint_color, this.getResources().getColor(R.color.u_biz_radio_button_selected_color));
			mCheckTextColor = typedArray.getColor(R.styleable.u_biz_SegmentRadioGroupView_u_biz_checked_text_color, Color.WHITE);
		} finally {
			typedArray.recycle();
		}
	}

	void updateBackground(View v) {
		// Any child that is not a RadioButton makes this throw, so such a child in the XML fails
		// during onFinishInflate.
		if(!(v instanceof RadioButton)){
			throw new RuntimeException("child must be inherit from RadioButton!");
		}
		// State lists match the first fitting entry: a pressed button is gray whether checked or
		// not; otherwise unchecked text uses the tint color and checked text uses mCheckTextColor
		// over the tinted fill.
		final ColorStateList colorStateList = new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_pressed },
				new int[] { -android.R.attr.state_pressed, -android.R.attr.state_checked },
				new int[] { -android.R.attr.state_pressed, android.R.attr.state_checked } },
				new int[] { Color.GRAY, mTintColor, mCheckTextColor });
		((Button)v).setTextColor(colorStateList);
		float[] cornerRadii = mLayoutSelector.getChildRadius(v);
		// mutate gives this child its own drawable state, so setting corners, color and stroke
		// here does not change other drawables loaded from the same resource.
		GradientDrawable checkedDrawable = (GradientDrawable)res.getDrawable(R.drawable.u_biz_shape_segment_radiogroup_checked).mutate();
		GradientDrawable unCheckedDrawable = (GradientDrawable)res.getDrawable(R.drawable.u_biz_shape_segment_radiogroup_unchecked).mutate();
		checkedDrawable.setCornerRadii(cornerRadii);
		unCheckedDrawable.setCornerRadii(cornerRadii);
		checkedDrawable.setColor(mTintColor);
		// The stroke width is truncated to whole pixels, e.g. 1.5px becomes 1.
		checkedDrawable.setStroke((int)mBorderWidth, mTintColor);
		unCheckedDrawable.setStroke((int)mBorderWidth, mTintColor);

		final  StateListDrawable stateListDrawable = new  StateListDrawable();
		stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
		stateListDrawable.addState(new int[]{-android.R.attr.state_checked},unCheckedDrawable);
		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			v.setBackground(stateListDrawable);
		} else {
			v.setBackgroundDrawable(stateListDrawable);
		}
	}

	void updateBackground() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			updateBackground(child);
			// The last child keeps its margins; only the gaps between children get the negative
			// margin.
			if (i == count -1) {
				break;
			}
			final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
			if (getOrientation() == HORIZONTAL) {
				// A negative trailing margin of one border width makes the next child start over
				// this child's stroke, e.g. with a 2px border the next button begins 2px to the
				// left, so a shared edge shows one stroke instead of two.
				layoutParams.setMargins(0, 0, -(int)mBorderWidth, 0);
			} else {
				layoutParams.setMargins(0, 0, 0, -(int)mBorderWidth);
			}
			child.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateBackground();
	}

	/**
	 * Picks the corner radius array for a child from its position in the group and the group's
	 * orientation.
	 */
	private class LayoutSelector{
		private float radius1;
		private float radius;
		private int childCounts;
		private int childIdx;
		private float[] resultRadius;

		private final float[] topRadius;
		private final float[] bottomRadius;
		private final float[] middleRadius;
		private final float[] leftRadius;
		private final float[] rightRadius;
		private final float[] defaultRadius;

		public LayoutSelector(float cornerRadius){
			// Inner corners use 0.1dp rather than the configured radius.
			radius1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					0.1f,res.getDisplayMetrics());
			radius=cornerRadius;

			// Each array holds x/y pairs in GradientDrawable order: top-left, top-right,
			// bottom-right, bottom-left; topRadius rounds only the two top corners.
			topRadius = new float[]{radius, radius, radius, radius, radius1,radius1,radius1,radius1};
			bottomRadius = new float[]{radius1, radius1, radius1, radius1, radius, radius, radius, radius};
			middleRadius = new float[]{radius1,radius1,radius1,radius1,radius1,radius1,radius1,radius1};
			leftRadius = new float[]{radius,radius, radius1, radius1,radius1,radius1, radius,radius};
			rightRadius = new float[]{radius1,radius1, radius, radius, radius, radius, radius1,radius1};
			defaultRadius = new float[]{radius1,radius1,radius1,radius1,radius1, radius1,radius1,radius1};
		}

		private int getChildCounts(){
            return SegmentRadioGroupView.this.getChildCount();
        }

		private int getChildIndexInGroup(View v){
            return SegmentRadioGroupView.this.indexOfChild(v);
        }

		/**
		 * For a horizontal group of 3: index 0 gets leftRadius, index 1 defaultRadius, index 2
		 * rightRadius. A single child gets defaultRadius, so it does not get the configured radius
		 * on any corner.
		 */
		private void makeRadiusResult(View v){
			if(childCounts<=1){
				resultRadius=defaultRadius;
			}else{
				if(SegmentRadioGroupView.this.getOrientation() == HORIZONTAL){
					if(childIdx==0){
						resultRadius=leftRadius;
					}else if(childIdx==childCounts-1){
						resultRadius=rightRadius;
					}else{
						resultRadius=defaultRadius;
					}
				}else{
					if(childIdx==0){
						resultRadius=topRadius;
					}else if(childIdx==childCounts-1){
						resultRadius=bottomRadius;
					}else{
						resultRadius=defaultRadius;
					}
				}
			}
		}

		/**
		 * Count and index are read again on every call, so the result follows the group's children
		 * at the time updateBackground runs.
		 */
		public float[] getChildRadius(View v){
			childCounts=getChildCounts();
			childIdx=getChildIndexInGroup(v);
			makeRadiusResult(v);
			return resultRadius;
		}
	}
}
