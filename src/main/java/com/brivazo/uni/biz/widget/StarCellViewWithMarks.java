/*
 * Shows one square star picture with an optional caption, a rank badge and a discount flag,
 * stacked vertically. setWidth sizes the picture and places the badge from the cell width and gap.
 * setData then fills the picture, caption, badge and flag for one item and stores its link. A
 * click logs a statistics event when enabled through setmHasStatics, then opens whatever link the
 * last setData call stored.
 */
package com.brivazo.uni.biz.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.manager.StatisticsManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;

public class StarCellViewWithMarks extends LinearLayout implements StarCellViewInterface
{
	/**
	 * MARK_OFF_SET and MARK_HEIGHT are in dip and are turned into pixels through ScreenTools in
	 * relayout.
	 */
	private static final int MARK_OFF_SET = 3;
	private static final int MARK_HEIGHT = 16;
	
	public static final int DEFAULT_ROUND_CORNER_RADIUS = 0;
	
	/**
	 * Badge codes passed as markType to setData. Any other value, such as the -1 from the shorter
	 * overloads, hides the badge.
	 */
	public static final int MARK_TYPE_ONE = 0;	
	public static final int MARK_TYPE_TWO = 1; 
	public static final int MARK_TYPE_THREE = 2;
	
	private UniSafeWebImageView mStarImg = null;
	private ImageView mMarkImg = null;
	// 打折
    private RotateTextView mDiscountMarkImg = null;
	private TextView mStarText = null;
	private int mWidth = 0;
	private int mGapWidth = 0;
	private int mImgWidth = 0;
	
	private String mLinkUrl = null;
	
	/**
	 * When true, each click records event 100036 with the current home page index before
	 * navigating.
	 */
	private boolean mHasStatics = false;
	
	/**
	 * Corner radius in dip. 0 loads the picture unrounded; a positive value loads it rounded.
	 */
	private int mRoundCornerRadius = DEFAULT_ROUND_CORNER_RADIUS;
	
	public StarCellViewWithMarks(Context ctx) 
	{
		this(ctx, null);
	}

	public StarCellViewWithMarks(Context ctx, AttributeSet attrs)
	{
		super(ctx, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with this view as root and attachToRoot true attaches the layout here, so the
		// findViewById lookups below can reach its views.
		inflater.inflate(R.layout.u_biz_view_starcell_with_marks, this, true);
		
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		
		mStarImg = (UniSafeWebImageView)findViewById(R.id.u_biz_star_img);
		mStarImg.setDefaultResId(R.drawable.u_base_biz_img_loading_m);
		mStarText = (TextView)findViewById(R.id.u_biz_star_text);
		mMarkImg = (ImageView)findViewById(R.id.u_biz_mark);
		mDiscountMarkImg = (RotateTextView)findViewById(R.id.u_biz_limited_time_flag);
		
		//为组件添加点击后的统计, 及页面跳转
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if (mHasStatics)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("type", StatisticsManager.getInstance().getCurrentHomePageIndex());
					MGVegetaGlass.instance().event("100036", map);
				}
				
				// Navigation runs on every click, with or without statistics. The context is cast
				// to Activity, so the cell must be created with an Activity context.
				Uni2Act.toUriAct((Activity) getContext(), mLinkUrl);
			}
		});
	}
	
	public void setmHasStatics(boolean hasStatics)
	{
		mHasStatics = hasStatics;
	}
	
	public void setWidth(int width)
	{	
		setWidth(width, 0);
	}
	
	/**
	 * The picture is square with side width minus gapWidth; for example, width 200 and gap 20 give
	 * a 180 by 180 picture. A non-positive width is ignored and the previous size stays.
	 */
	public void setWidth(int width, int gapWidth)
	{
		if (width > 0)
		{			
			mWidth = width;
			mGapWidth = gapWidth;
			mImgWidth = mWidth - mGapWidth;
			
			relayout();
		}
	}
	
	/**
	 * Only stores the radius, and negative values are ignored. It takes effect on the next setData
	 * call with a non-empty picture URL.
	 */
	public void setRoundCornerRadiusDIP(int dip)
	{
		if (dip >= 0)
		{
			mRoundCornerRadius = dip;
		}
	}
	
	private void relayout() 
	{
		// Does nothing until a positive width has been set through setWidth.
		if (mWidth > 0)
		{			
			ViewGroup.LayoutParams paramsImg = mStarImg.getLayoutParams();
			paramsImg.width = mImgWidth;
			paramsImg.height = mImgWidth;
			mStarImg.setLayoutParams(paramsImg);
			
			RelativeLayout.LayoutParams paramsMark = (RelativeLayout.LayoutParams) mMarkImg.getLayoutParams();
			int offSet = ScreenTools.instance().dip2px(MARK_OFF_SET);
			// The badge sits 3 dip left of the gap edge, but only when the gap is larger than that
			// offset. For example, a 30 px gap and a 9 px offset give a left margin of 21.
			// Otherwise the left margin keeps its layout value.
			if (mGapWidth - offSet > 0)
			{
				paramsMark.leftMargin = mGapWidth - offSet;
			}
			// Top margin is half the 16 dip badge height.
			paramsMark.topMargin = ScreenTools.instance().dip2px(MARK_HEIGHT) / 2;
		}
	}

	@Override
	public void setData(String imgUrl, String text, String linkUrl)
	{
		// The shorter overloads pass false for the journey and discount flags and -1 as markType,
		// which hides the badge.
		setData(imgUrl, text, linkUrl, false, false, -1);
	}

	@Override
	public void setData(String imgUrl, String text, String linkUrl, boolean isJourney)
	{
		setData(imgUrl, text, linkUrl, isJourney, false, -1);
	}

	@Override
	public void setData(String imgUrl, String text, String linkUrl, boolean isJourney, boolean isInDiscount)
	{
		setData(imgUrl, text, linkUrl, isJourney, isInDiscount, -1);
	}
	
	@Override
	public void setData(String imgUrl, String text, String linkUrl, boolean isJourney, boolean isInDiscount, int markType)
	{
		mLinkUrl = linkUrl;
		// An empty or null URL shows the default square avatar stretched to fit. Otherwise the URL
		// is loaded, rounded when the radius is positive, and center-cropped.
		if (TextUtils.isEmpty(imgUrl))
		{
			mStarImg.setImageResource(R.drawable.u_biz_default_avatar_square);
			mStarImg.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else
		{
			if (mRoundCornerRadius > 0)
			{
				// The stored radius is in dip and is converted to pixels for loading.
				mStarImg.setRoundCornerImageUrl(imgUrl, ScreenTools.instance(getContext()).dip2px(mRoundCornerRadius));
			}
			else
			{
				mStarImg.setImageUrl(imgUrl);
			}
			
			mStarImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		// Empty text removes the caption from layout (GONE). Non-empty text also sets or clears
		// the trailing journey icon and its padding, so a cell that is filled again does not keep
		// an icon from an earlier call.
		if (!TextUtils.isEmpty(text))
		{
			mStarText.setVisibility(VISIBLE);
			mStarText.setText(text);
			if (isJourney)
			{
				mStarText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.u_biz_icon_journey_flag, 0);
				mStarText.setCompoundDrawablePadding(ScreenTools.instance(getContext()).dip2px(5));
			}
			else
			{
				mStarText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mStarText.setCompoundDrawablePadding(ScreenTools.instance(getContext()).dip2px(0));
			}	
		}
		else
		{
			mStarText.setVisibility(GONE);
		}
		
		// 设置mark
		switch (markType)
		{
			case MARK_TYPE_ONE:
			{
				mMarkImg.setVisibility(VISIBLE);
				mMarkImg.setImageResource(R.drawable.u_biz_icon_number_one);
				break;
			}
			case MARK_TYPE_TWO:
			{
				mMarkImg.setVisibility(VISIBLE);
				mMarkImg.setImageResource(R.drawable.u_biz_icon_number_two);
				break;
			}
			case MARK_TYPE_THREE:
			{
				mMarkImg.setVisibility(VISIBLE);
				mMarkImg.setImageResource(R.drawable.u_biz_icon_number_three);	
				break;	
			}
			default:
			{
				// INVISIBLE keeps the badge's space in the layout, unlike GONE.
				mMarkImg.setVisibility(INVISIBLE);
				break;
			}			
		}
		
		// 打折
		if (isInDiscount)
		{
			mDiscountMarkImg.setVisibility(VISIBLE);
		}
		else
		{
			mDiscountMarkImg.setVisibility(GONE);
		}
	}
}
