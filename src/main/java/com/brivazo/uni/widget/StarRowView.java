/*
 * Lays out one horizontal row of equal-width StarCellView cells and fills them from a list of
 * StarData. The width, column-count, gap and margin setters store the new value and call reset,
 * which drops every cell. initView only builds the cells again at the start of setDataList or
 * setDataListWithoutName, so layout changes show on the next data call. Cells with no matching
 * entry, or a null entry, are set to GONE.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.data.home.StarData;

import java.util.ArrayList;

/** 
 * 一行名人View
 */
public class StarRowView extends LinearLayout {

	private final static int DEFAULT_COLUMN_COUNT = 4;
	private int mWidth = 0;
	private int mCellGap = 0;
	private int mMarginLeft = 0;
	private int mMarginRight = 0;
	private int mMarginTop = 0;
	private int mMarginBottom = 0;
	private int mColumnCount = DEFAULT_COLUMN_COUNT;
	private ArrayList<StarCellView> mStarCellList = new ArrayList<StarCellView>();
	private int mCellRoundRadius = 0;
	
	public StarRowView(Context context) {
		this(context, null);
	}
	
	public StarRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.LEFT);
		ScreenTools	screenTools = ScreenTools.instance(context);
		// The row starts as wide as the screen that ScreenTools reports; setWidth can replace this
		// width.
		mWidth = screenTools.getScreenWidth();
	}
	
	/**
	 * 设置View的宽
	 * @param width 宽
	 */
	public void setWidth(int width) {
		if(width > 0) {
			mWidth = width;
			reset();
		}
	}
	
	/**
	 * 设置各个Cell的圆角半径
	 * @param radius 圆角半径
	 */
	public void setCellRoundCornerRadiusDIP(int radius) {
		if(radius >= 0) {
			// There is no reset here. The radius is pushed to each cell on the next data call, so
			// cells already built keep their old radius until then.
			mCellRoundRadius = radius;
		}
	}
	
	/**
	 * 设置单行Cell个数
	 * @param columnCount Cell个数
	 */
	public void setColumnCount(int columnCount) {
		if(columnCount > 0) {
			mColumnCount = columnCount;
			reset();
		}
	}
	
	/**
	 * 设置各个Cell之间的间隔
	 * @param gap 间隔
	 */
	public void setCellGap(int gap) {
		if(gap >= 0) {
			mCellGap = gap;
			reset();
		}
	}
	
	/**
	 * 设置该RowView的Margin
	 * @param marginLeft RowView左边的Margin 
	 * @param marginRight RowView右边的Margin
	 */
	public void setMargin(int marginLeft, int marginRight) {
		// Top and bottom are passed as 0, so this form also clears any earlier top and bottom
		// margins.
		setMargin(marginLeft, 0, marginRight, 0);
	}
	
	/**
	 * 设置该RowView的Margin
	 * @param marginLeft RowView左边的Margin
	 * @param marginTop RowView上边的Margin
	 * @param marginRight RowView右边的Margin
	 * @param marginBottom RowView下边的Margin
	 */
	public void setMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
		// A negative value keeps the earlier margin for that side, so a caller can change some
		// sides only.
		if(marginTop >= 0) {
			mMarginTop = marginTop;
		}
		if(marginLeft >= 0) {
			mMarginLeft = marginLeft;
		}
		if(marginRight >= 0) {
			mMarginRight = marginRight;
		}
		if(marginBottom >= 0) {
			mMarginBottom = marginBottom;
		}
		// The margins become the row's padding, and left and right are also taken off the width
		// when the cells are sized.
		setPadding(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
		reset();
	}
	
	/**
	 * 设置该RowView的Margin，调用setMargin(margin, margin, margin, margin)
	 * @param margin 该RowView的Margin
	 */
	public void setMargin(int margin) {
		setMargin(margin, margin, margin, margin);
	}
	
	/**
	 * 设置头像列表数据，不含说明行
	 * @param starDataList 名人数据列表
	 */
	public void setDataListWithoutName(ArrayList<StarData> starDataList) {
		initView();
		// The loop walks the cells, not the data, so entries past the column count are never
		// shown; with 4 cells and 6 entries, entries 4 and 5 are dropped.
		for(int i = 0; i < mStarCellList.size(); i++) {
			StarCellView starCellView = mStarCellList.get(i);
			if(starCellView == null) {
				continue;
			}
			starCellView.setRoundCornerRadiusDIP(mCellRoundRadius);
			if(starDataList != null && i >= 0 && i < starDataList.size()) {
				StarData starData = starDataList.get(i);
				if(starData != null) {
					starCellView.setVisibility(View.VISIBLE);
					// The name is passed as an empty string, which is the only difference from
					// setDataList.
					starCellView.setData(starData.getAvatar(), "", starData.getLink(), starData.isJourney());
					continue;
				}
			}
			// This is reached when the list is null, is shorter than the row, or holds null at
			// this index.
			starCellView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置数据列表，含说明
	 * @param starDataList 名人数据列表
	 */
	public void setDataList(ArrayList<StarData> starDataList) {
		initView();
		for(int i = 0; i < mStarCellList.size(); i++) {
			StarCellView starCellView = mStarCellList.get(i);
			if(starCellView == null) {
				continue;
			}
			starCellView.setRoundCornerRadiusDIP(mCellRoundRadius);
			if(starDataList != null && i >= 0 && i < starDataList.size()) {
				StarData starData = starDataList.get(i);
				if(starData != null) {
					starCellView.setVisibility(View.VISIBLE);
					starCellView.setData(starData.getAvatar(), starData.getName(), starData.getLink(), starData.isJourney());
					continue;
				}
			}
			starCellView.setVisibility(View.GONE);
		}
	}
	
	private void initView() {
		// Cells are built only while the list is empty, that is after construction or after reset.
		if(mStarCellList.size() == 0 && mColumnCount > 0){
			//总间隔宽
			int gapSum = (mColumnCount - 1) * mCellGap;
			// Example: width 1080, gap 10, margins 20 and 20, and 4 columns give gapSum 30 and
			// cellWidth (1080 - 30 - 40) / 4 = 252; integer division drops any remainder.
			int cellWidth = (mWidth - gapSum - mMarginLeft - mMarginRight) / mColumnCount;
			// If the gaps and margins leave no room, no cells are made and the data calls show
			// nothing until a later call finds enough width.
			if(cellWidth > 0) {
				for(int i = 0; i < mColumnCount; i++) {
					StarCellView starCellView = new StarCellView(getContext());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT);
					params.rightMargin = mCellGap;
					addView(starCellView, params);
					starCellView.setWidth(cellWidth);
					mStarCellList.add(starCellView);
				}
			}
		}
	}
	
	private void reset() {
		removeAllViews();
		mStarCellList.clear();
	}
}
