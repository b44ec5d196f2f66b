/*
 * Pages a tutorial in a ViewPager, with one GuidePageView for each TutorialData entry holding two
 * texts and an image resource. Page views are cached by position and reused, and each time a page
 * is instantiated its view is rebound to the data at that position.
 */
package com.brivazo.uni.biz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.biz.widget.GuidePageView;

import java.util.ArrayList;

public class GuidePageAdapter extends PagerAdapter {
	
	public static class TutorialData
	{
		private String mText1 = "";
		private String mText2 = "";
		private int mImgRes = 0;
		
		public TutorialData( String text1 , String text2 , int imgRes )
		{
			mText1 = text1;
			mText2 = text2;
			mImgRes = imgRes;
		}
		
		public String getText1()
		{
			// Null texts are returned as empty strings.
			return( mText1 == null ? "" : mText1 );
		}

		public String getText2()
		{
			return( mText2 == null ? "" : mText2 );
		}
		
		public int getImageRes()
		{
			return( mImgRes  );
		}

	};

	
	private Context mContext = null;

	private ArrayList<TutorialData> mTutorialDataList = new ArrayList<TutorialData>();
	
	private SparseArray<GuidePageView> mTutorialPageViewArray = new SparseArray<GuidePageView>();
	
	public GuidePageAdapter(Context context) 
	{
		mContext = context;
	}
	
	/**
	 * The list is replaced, but notifyDataSetChanged is not called here, so callers must call it
	 * for the pager to see the new count.
	 */
	public void setData(ArrayList<TutorialData> dataList)
	{
		if (dataList != null) 
		{
			mTutorialDataList.clear();
			mTutorialDataList.addAll(dataList);
		}
	}

	@Override
	public int getCount() 
	{
		return( mTutorialDataList.size() );
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) 
	{
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		return(view == object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
		// The cached view for this position is reused if present, so each position builds its view
		// only once.
		GuidePageView tutorialPageView = mTutorialPageViewArray.get(position);
		
		if( tutorialPageView == null )
		{
			tutorialPageView = new GuidePageView(mContext);
			mTutorialPageViewArray.put(position, tutorialPageView);
		}
	
		TutorialData tutorialData = mTutorialDataList.get(position);
		if( tutorialData != null )
		{
			tutorialPageView.setData( tutorialData.getText1() , tutorialData.getText2() , tutorialData.getImageRes() );
		}

		
		// The cached view is added back to the container here and removed in destroyItem, so it is
		// attached only while its page is live.
		container.addView(tutorialPageView, 0);
		return(tutorialPageView);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (object != null) 
		{
			container.removeView((View) object);
		}
	}
	
	@Override
	public int getItemPosition(Object object) 
	{
		// POSITION_NONE makes the pager drop and re-instantiate every page on
		// notifyDataSetChanged, which rebinds the cached views to the new data.
		return POSITION_NONE;
	}

}
