/*
 * Builds a fixed list of cooperation categories, wraps each one in a selectable item, and shows
 * them through a grid adapter on CooperationPublishHeadView, where a tap toggles an item's
 * selection. initTypeViews is the entry point: it sets up the view, then fills the data and wires
 * the click handler. fillCategoryData later collects the getCategory value of each selected item
 * into the caller's list. Before initTypeViews runs, the selectable list is empty, so nothing is
 * collected.
 */
package com.brivazo.uni.biz.util.controller;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.cooperation.CooperationPublishAct;
import com.brivazo.uni.biz.activity.cooperation.CooperationPublishAct.CategorySelected;
import com.brivazo.uni.biz.adapter.GridSelectorAdapter;
import com.brivazo.uni.biz.data.home.CategoryData;
import com.brivazo.uni.biz.widget.cooperation.CooperationPublishHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note: 发布类目Controller
 *
 */
public class CooperationPublishHeadViewController extends
		BaseViewController<CooperationPublishHeadView> {

	private GridSelectorAdapter mExpectedAdapter;
	private CooperationPublishHeadView mCooperationPublishHeadView;
	private ArrayList<CategoryData> mCategoryList = new ArrayList<CategoryData>();
	/**
	 * Replaced by genCategoryData. The click handler reads this field at tap time, so it always
	 * sees the current list.
	 */
	private ArrayList<CategorySelected> mCategorySelectedList = new ArrayList<CategorySelected>();

	public CooperationPublishHeadViewController(Context context,
			CooperationPublishHeadView v) {
		super(context, v);
		mCooperationPublishHeadView = v;
	}

	/**
	 * map mCategoryList to data set
	 */
	private void genCategoryData() {

		if (mCategoryList == null) {
			return;
		}

		// A fresh list on each call, so selection flags from earlier items are not carried over.
		mCategorySelectedList = new ArrayList<CooperationPublishAct.CategorySelected>();

		if (mCategoryList.size() != 0) {
			for (CategoryData category : mCategoryList) {
				CategorySelected categorySelected = new CategorySelected();
				categorySelected.setmCategoryData(category);
				mCategorySelectedList.add(categorySelected);
			}
		}
	}

	/**
	 * fill data in mCategoryList
	 */
	private void fillData() {

		mCategoryList.add(new CategoryData("101", mContext.getString(R.string.u_biz_category_korea), R.drawable.u_biz_selector_category_korea));
		mCategoryList.add(new CategoryData("102", mContext.getString(R.string.u_biz_category_japan), R.drawable.u_biz_selector_category_japan));
		mCategoryList.add(new CategoryData("103", mContext.getString(R.string.u_biz_category_vintage), R.drawable.u_biz_selector_category_vintage));
		mCategoryList.add(new CategoryData("104", mContext.getString(R.string.u_biz_category_west), R.drawable.u_biz_selector_category_west));
		mCategoryList.add(new CategoryData("109", mContext.getString(R.string.u_biz_category_part), R.drawable.u_biz_selector_category_makeup));
		mCategoryList.add(new CategoryData("105", mContext.getString(R.string.u_biz_category_makeup), R.drawable.u_biz_selector_category_makeup));
		mCategoryList.add(new CategoryData("111", mContext.getString(R.string.u_biz_category_figure), R.drawable.u_biz_selector_category_oversea));
		mCategoryList.add(new CategoryData("110", mContext.getString(R.string.u_biz_category_static), R.drawable.u_biz_selector_category_new));
		mCategoryList.add(new CategoryData("107", mContext.getString(R.string.u_biz_category_oversea), R.drawable.u_biz_selector_category_new));
		mCategoryList.add(new CategoryData("108", mContext.getString(R.string.u_biz_category_kol), R.drawable.u_biz_selector_category_new));
	}

	/**
	 * Method Note：初始化类目数据
	 */
	private void initData() {

		fillData();
		genCategoryData();

		// 设置期望风格adapter
		ScreenTools screenTools = ScreenTools.instance(mContext);
		// Item width is the screen width minus 60dp. For example, 1080px at density 3 gives 1080 -
		// 180 = 900px.
		int itemWidth = screenTools.getScreenWidth() - screenTools.dip2px(60);
		int itemHeight = screenTools.dip2px(28);

		mExpectedAdapter = new GridSelectorAdapter(mContext, itemWidth,
				itemHeight);
		mExpectedAdapter.setData(mCategorySelectedList);
		mCooperationPublishHeadView.setExpectedAdapter(mExpectedAdapter);

		mCooperationPublishHeadView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions outside the list are ignored.
						if (position < 0
								|| position >= mCategorySelectedList.size()) {
							return;
						}

						// Flips the tapped item's flag, then hands the same list back to the
						// adapter so it redraws.
						mCategorySelectedList.get(position).setSelected(
								!mCategorySelectedList.get(position)
										.isSelected());
						mExpectedAdapter.setData(mCategorySelectedList);
					}
				});

	}

	/**
	 * Method Note：显示初始化view状态
	 * 
	 * @param type
	 * @param fmgr
	 */
	public void initTypeViews(String type, FragmentManager fmgr) {
		// Both arguments are required. If either is null, view setup and data loading are both
		// skipped.
		if (type == null || fmgr == null) {
			return;
		}
		mCooperationPublishHeadView.initTypeViews(type, fmgr);
		initData();
	}

	/**
	 * Method Note：填充选中的类目数据
	 * 
	 * @param ary
	 */
	public void fillCategoryData(List<String> ary) {

		// Appends in list order and does not clear ary first, so existing entries are kept.
		if (ary == null) {
			return;
		}

		for (CategorySelected categorySelected : mCategorySelectedList) {
			if (categorySelected.isSelected) {
				ary.add(categorySelected.getmCategoryData().getCategory());
			}
		}
	}
}
