/*
 * Supplies grid cells for a list of selectable categories. Each cell is a RelativeLayout wrapping
 * a LevelText whose text and selected state come from the category at that position. setData
 * replaces the list, and setShowLineNum, expand and refreshSelect each store their state, where
 * given, and trigger a redraw.
 */
package com.brivazo.uni.biz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.cooperation.CooperationPublishAct;
import com.brivazo.uni.biz.widget.filter.LevelText;

import java.util.ArrayList;

public class GridSelectorAdapter extends BaseAdapter {
	private int height, width;
	/**
	 * -1 means no level resource. It is applied only when a new cell is built, so it must be set
	 * before the grid first lays out cells.
	 */
	private int resId = -1;
	private Context mContext;
	private int showLineNum;
	private boolean isHide;
	private ItemClickListener mItemClickListener;

	public static int COL_NUM = 4;
	private ArrayList<CooperationPublishAct.CategorySelected> datas = new ArrayList<CooperationPublishAct.CategorySelected>();

	public GridSelectorAdapter(Context ctx, int width, int height) {
		mContext = ctx;
		showLineNum = 1;
		isHide = true;
		this.width = width;
		this.height = height;
	}

	public void setShowLineNum(int showLineNum) {
		this.showLineNum = showLineNum;
		notifyDataSetChanged();
	}

	public void refreshSelect() {
		notifyDataSetChanged();
	}

	public void expand(boolean isExpand) {
		isHide = !isExpand;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(ItemClickListener clickListener) {
		mItemClickListener = clickListener;
	}

	@Override
	public int getCount() {
		return (datas.size());
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if (position < 0 || position >= datas.size())
			return null;
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setLevelResId(int resId) {
		this.resId = resId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RelativeLayout lr = null;
		LevelText text = null;
		if (convertView == null) {
			lr = new RelativeLayout(mContext);
			text = new LevelText(mContext);
			if (resId != -1) {
				text.setRes(resId);
			}
			text.setTextSize(12);
			text.setTextColor(Color.parseColor("#d9d9d9"));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			text.setLayoutParams(lp);
			text.setTextColorSecletor(R.color.u_biz_color_grey_tiffniy_selector);
			lr.addView(text);
			convertView = lr;
		} else {
			// Recycled cells are assumed to come from this method, with the LevelText as child 0.
			lr = (RelativeLayout) convertView;
			text = (LevelText) lr.getChildAt(0);
		}
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) lr
				.getLayoutParams();
		// Cell height is applied only once, when the view has no layout params yet; the width
		// field takes no part here.
		if (lp == null) {
			AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height);
			lr.setLayoutParams(lp1);
		}
		
		text.setText(datas.get(position).getmCategoryData().getText());
		// Selection state is read from each item on every bind, so calling refreshSelect after
		// changing isSelected redraws the marks.
		text.setSelected(datas.get(position).isSelected);
		return convertView;
	}

	public void setData(ArrayList<CooperationPublishAct.CategorySelected> categoryList) {
		// A null list is ignored and the current items stay; otherwise the given items are copied
		// in, replacing the old ones.
		if(null != categoryList) {
			datas.clear();
			datas.addAll(categoryList);
			notifyDataSetChanged();
		}
	}

	/**
	 * interface of Click
	 */
	public interface ItemClickListener {
		void onItemClick(int position, String id);
	}
}
