/*
 * Builds one horizontal row of star cells and fills it from a list of StarData. The width, column
 * count, gap and margin setters change the geometry and clear any built cells. New cells are built
 * on the next setDataList or setDataListWithoutName call: plain cells for the NORMAL model, badge
 * cells for MARK. Each data call then gives cell i the item at index i and hides cells that have
 * no item. The model and statistics flags are read only when cells are built, while isMarkShown is
 * read on each setDataList call.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.data.home.StarData;

import java.util.ArrayList;

public class StarRowView extends LinearLayout
{
	/**
	 * NORMAL builds StarCellView cells and puts the gap in their right margins. MARK builds
	 * StarCellViewWithMarks cells, which take the gap inside each cell.
	 */
	public enum MODEL
	{
		NORMAL,
		MARK
	}

	private static final int DEFAULT_COLUMN_COUNT = 4;
    private static final int MARK_HEIGHT = 33;
    private static final int MARK_OFFSET_IN_PX = 6;
	
	private int mWidth = 0;
	private int mCellGap = 0;
	private int mMarginLeft = 0;
	private int mMarginRight = 0;
	private int mMarginTop = 0;
	private int mMarginBottom = 0;
    private int cellWidth;
	private int mColumnCount = DEFAULT_COLUMN_COUNT;
	private boolean isMarkShown = false;
	
	private boolean hasStatics = false;
	
	/**
	 * Cells in column order, filled by initView. An empty list means the row is built again before
	 * the next fill.
	 */
	private ArrayList<StarCellViewInterface> mStarCellList = new ArrayList<StarCellViewInterface>();
	
	private int mCellRoundRadius = 0;
	
	private MODEL mCurrentModel = MODEL.NORMAL;
	
	public StarRowView(Context ctx) 
	{
		this(ctx, null);
	}
	
	public StarRowView(Context ctx, AttributeSet attributeSet)
	{
		this(ctx, attributeSet, MODEL.NORMAL);
	}
	
	public StarRowView(MODEL model, Context ctx)
	{
		this(ctx, null, model);
	}
	
	public StarRowView(Context ctx, AttributeSet attributeSet, MODEL model)
	{
		super(ctx, attributeSet);
		
		// A null model falls back to NORMAL.
		mCurrentModel = (model == null ? MODEL.NORMAL : model);		
		
		setOrientation(HORIZONTAL);
		setGravity(Gravity.LEFT);
		
		// Until setWidth is called, the row assumes the full screen width.
		mWidth = ScreenTools.instance().getScreenWidth(); // init as screen width
	}
	
	public void setHasStatics(boolean hasStatics)
	{
		this.hasStatics = hasStatics;
	}
	
	public void setIsMarkShown(boolean isMarkShown)
	{
		this.isMarkShown = isMarkShown;
	}
	
	public void setWidth(int width)
	{
		if (width > 0)
		{
			mWidth = width;
			reset();
		}
	}
	
	/**
	 * Does not clear the built cells, so a new model takes effect only after a geometry setter
	 * calls reset.
	 */
	public void setModel(MODEL model)
	{
		mCurrentModel = model;
	}
	
	/**
	 * The radius is handed to each cell on every data call, so a change applies on the next fill
	 * without rebuilding the row.
	 */
	public void setCellRoundCornerRadiusDIP(int ddip)
	{
		if (ddip >= 0)
		{
			mCellRoundRadius = ddip;
		}
	}
	
	public void setColumnCount(int column)
	{
		if (column > 0)
		{
			mColumnCount = column;
			reset();
		}
	}
	
	public void setCellGap(int gap)
	{
		if (gap >= 0)
		{
			mCellGap = gap;
			reset();
		}
	}
	
	public void setMargin(int left, int right)
	{
		setMargin(left, 0, right, 0);
	}
	
	/**
	 * A negative side keeps its previous value. Margins are applied as this row's padding and are
	 * also subtracted from the width when cells are sized, so the row is cleared and rebuilt.
	 */
	public void setMargin(int left, int top, int right, int bottom)
	{
		if (top >= 0)
		{
			mMarginTop = top;
		}
		
		if (left >= 0)
		{
			mMarginLeft = left;
		}
		
		if (right >= 0)
		{
			mMarginRight = right;
		}
		
		if (bottom >= 0)
		{
			mMarginBottom = bottom;
		}
		
		setPadding(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
		reset();
	}
	
	public void setMargin(int margin)
	{
		setMargin(margin, margin, margin, margin);
	}
	
	/**
	 * Fills cells without captions, passing only the avatar, link and journey flag. Cells past the
	 * list end or holding a null item are hidden.
	 */
	public void setDataListWithoutName(ArrayList<StarData> dataList)
	{
		initView();
		
		for (int i = 0; i < mStarCellList.size(); i++)
		{
			StarCellViewInterface cell = mStarCellList.get(i);
			if (cell != null)
			{
				cell.setRoundCornerRadiusDIP(mCellRoundRadius);
				
				if (dataList == null
					|| i < 0
					|| i >= dataList.size())
				{
					cell.setVisibility(View.GONE);
				}
				else
				{
					StarData data = dataList.get(i);
					if (data == null)
					{
						cell.setVisibility(View.GONE);
					}
					else
					{
						cell.setVisibility(View.VISIBLE);
						cell.setData(data.getAvatar(), "", data.getLink(), data.isJourney());
					}
				}
			}
		}
	}
	
	/**
	 * Unlike the nameless variant, cells past the list end are also filled with empty data. A null
	 * item is filled with empty data and its visibility is not changed.
	 */
	public void setDataList(ArrayList<StarData> dataList)
	{
		initView();
		
		for (int i = 0; i < mStarCellList.size(); i++)
		{
			StarCellViewInterface cell = mStarCellList.get(i);
			if (cell != null)
			{
				cell.setRoundCornerRadiusDIP(mCellRoundRadius);
				
				if (dataList == null
					|| i < 0
					|| i >= dataList.size())
				{
					cell.setVisibility(View.GONE);					
					cell.setData("", "", "", false, false);
				}
				else
				{
					StarData data = dataList.get(i);
					if (data == null)
					{
						cell.setData("", "", "", false, false);
					}
					else
					{
						cell.setVisibility(View.VISIBLE);		
						// With marks shown, the first three cells get badge codes 2, 1 and 0
						// (MARK_TYPE_THREE, TWO, ONE) in that order. Later cells keep -1, which
						// hides the badge.
						if (isMarkShown)
						{		
							int markType = -1;
							switch (i)
							{
								case 0:
								{
									markType = StarCellViewWithMarks.MARK_TYPE_THREE;
									break;
								}
								case 1:
								{
									markType = StarCellViewWithMarks.MARK_TYPE_TWO;
									break;		
								}
								case 2:
								{
									markType = StarCellViewWithMarks.MARK_TYPE_ONE;
									break;
								}
								default:
								{
									break;
								}
							}
							cell.setData(data.getAvatar(), data.getName(), data.getLink(), data.isJourney(), data.isInDiscount(), markType);
						}
						else
						{
							// For badge cells, this overload passes markType -1, which hides the
							// badge.
							cell.setData(data.getAvatar(), data.getName(), data.getLink(), data.isJourney(), data.isInDiscount());
						}
					}
				}
			}
		}		
	}
	
	@SuppressWarnings("unused")
	private void fillEmptyData()
	{
	}
	
	private void initView() 
	{
		// The row is built only when no cells exist, so repeated data calls reuse the same cells
		// until reset clears them.
		if (mStarCellList.size() == 0
			&& mColumnCount > 0)
		{
			switch (mCurrentModel)
			{
				case NORMAL:
				{
					fillNormalView();
					break;
				}
				case MARK:
				{
					fillMarkView();
					break;
				}
				default:
				{
					fillNormalView();
					break;
				}
			}
		}
	}
	
	private void fillNormalView()
	{
		// The width left after the margins and the gaps between columns is split evenly. For
		// example, width 1080, 4 columns, gap 20 and margins of 30 give (1080 - 60 - 60) / 4 =
		// 240. Integer division drops any remainder. A non-positive result builds no cells, so the
		// list stays empty and the next call tries again.
		cellWidth = (mWidth - (mColumnCount - 1) * mCellGap - mMarginLeft - mMarginRight) / mColumnCount;
		if (cellWidth > 0)
		{
			for (int i = 0; i < mColumnCount; i++)
			{
				StarCellView cell = new StarCellView(getContext());
				LinearLayout.LayoutParams params;
				params = new LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT);
				// Each cell, including the last, gets the gap as its right margin.
				params.rightMargin = mCellGap;
				addView(cell, params);
				cell.setWidth(cellWidth);
				mStarCellList.add(cell);
			}
		}
	}
	
	private void fillMarkView() 
	{
		// Gaps are not subtracted here, because each badge cell takes them off its own picture.
		// For example, 1080 wide, 4 columns and margins of 30 give 255 per cell and a picture of
		// 255 minus the gap.
		cellWidth = (mWidth - mMarginLeft - mMarginRight) / mColumnCount;
		if (cellWidth > 0)
		{
			for (int i = 0; i < mColumnCount; i++)
			{
				StarCellViewWithMarks cell = new StarCellViewWithMarks(getContext());
				// The statistics flag is copied when the cell is built, so later calls to
				// setHasStatics do not reach existing cells.
				cell.setmHasStatics(hasStatics);
				
				LinearLayout.LayoutParams params;
				params = new LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT);
				addView(cell, params);
				cell.setWidth(cellWidth, mCellGap);
				mStarCellList.add(cell);
			}
		}
	}
	
	/**
	 * Removes the cells both from the view and from the list, so initView builds them again on the
	 * next data call.
	 */
	private void reset()
	{
		removeAllViews();
		mStarCellList.clear();
	}

}
