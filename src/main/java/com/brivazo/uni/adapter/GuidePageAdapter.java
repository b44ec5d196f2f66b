/*
 * Supplies the pages of a ViewPager guide, one GuidePageView per TutorialData holding two texts
 * and an image resource. Views are cached by position in a SparseArray and refilled when the pager
 * asks for that page again. getItemPosition returns POSITION_NONE so every page is rebuilt after a
 * data change notification, but setData itself does not call notifyDataSetChanged.
 */
package com.brivazo.uni.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.widget.GuidePageView;

import java.util.ArrayList;

public class GuidePageAdapter extends PagerAdapter {

	private Context mContext = null;
	private ArrayList<TutorialData> mTutorialDataList = new ArrayList<TutorialData>();
	private SparseArray<GuidePageView> mTutorialPageViewArray = new SparseArray<GuidePageView>();

	public GuidePageAdapter(Context context) {
		mContext = context;
	}

	public void setData(ArrayList<TutorialData> datas) {
		if (datas != null) {
			mTutorialDataList.clear();
			mTutorialDataList.addAll(datas);
		}
	}

	public static class TutorialData {
		/**
		 * Empty defaults; the getters also turn a null passed to the constructor into an empty
		 * string.
		 */
		private String mText1 = "";
		private String mText2 = "";
		private int mImgRes = 0;

		public TutorialData(String text1, String text2, int resId) {
			mText1 = text1;
			mText2 = text2;
			mImgRes = resId;
		}

		public String getText1() {
			return mText1 == null ? "" : mText1;
		}

		public String getText2() {
			return mText2 == null ? "" : mText2;
		}

		public int getImageRes() {
			return mImgRes;
		}
	}

	@Override
	public int getCount() {
		return mTutorialDataList.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A cached view is reused and refilled with the current data, so each position keeps one
		// view for the adapter's lifetime.
		GuidePageView view = mTutorialPageViewArray.get(position);
		if (view == null) {
			view = new GuidePageView(mContext);
			mTutorialPageViewArray.put(position, view);
		}
		TutorialData data = mTutorialDataList.get(position);
		if (data != null) {
			view.setData(data.getText1(), data.getText2(), data.getImageRes());
		}
		// The pager matches this view to its page through isViewFromObject, which compares it by
		// identity with the returned object.
		container.addView(view, 0);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the cached copy stays in the SparseArray for the next
		// instantiateItem.
		if (object != null) {
			container.removeView((View) object);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager treat every page as changed after notifyDataSetChanged and instantiate
		// it again.
		return POSITION_NONE;
	}
}
