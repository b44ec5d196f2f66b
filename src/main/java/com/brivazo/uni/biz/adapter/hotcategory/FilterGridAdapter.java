/*
 * Supplies a grid of selectable filter labels, each cell a RelativeLayout wrapping one
 * NewLevelText, built from a list of FilterData. While collapsed, the number of cells shown is
 * capped at COL_NUM columns times showLineNum rows, and expand(true) lifts the cap. Each item
 * keeps a live isSelected flag beside a stored copy, isSelectedStored, and refreshSelect copies
 * the stored value back into the live one. A tap on a label is passed to the ItemClickListener
 * with its position and key. Each setter that changes what is shown ends with
 * notifyDataSetChanged.
 */
package com.brivazo.uni.biz.adapter.hotcategory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.brivazo.uni.biz.widget.filter.NewLevelText;

import java.util.ArrayList;
import java.util.List;

public class FilterGridAdapter extends BaseAdapter {
	private ArrayList<FilterData> datas = new ArrayList<FilterData>();
	private Context mContext;
	/**
	 * Number of rows shown while collapsed; getCount multiplies it by COL_NUM.
	 */
	private int showLineNum = 1;
	private ItemClickListener mItemClickListener;
	/**
	 * True means collapsed, and the adapter starts out collapsed.
	 */
	private boolean isHide = true;
	/**
	 * Static and not final, so a change here alters the collapsed cap of every instance at once.
	 */
	public static int COL_NUM = 4;
	private int resId = -1;
	private int height;
	private int width;

	public FilterGridAdapter(Context context, int w, int h){
		this.mContext = context;
		width = w;
		height = h;
	}

	public void setShowLineNum(int num){
		showLineNum = num;
		notifyDataSetChanged();
	}

	/**
	 * Undoes any change to the live flags made since the stored values were set, then redraws.
	 */
	public void refreshSelect() {
		for (FilterData data : datas) {
			data.isSelected = data.isSelectedStored;
		}
		notifyDataSetChanged();
	}

	public void expand(boolean expand) {
		isHide = !expand;
		notifyDataSetChanged();
	}

	/**
	 * A null list leaves the current items in place. Otherwise the elements are copied into this
	 * adapter's own list, so later adds or removes on the caller's list don't show here, although
	 * the FilterData objects themselves are shared.
	 */
	public void setDatas(List<FilterData> list) {
		if (list == null) {
			return;
		}
		datas.clear();
		datas.addAll(list);
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	@Override
	public int getCount() {
		if (isHide) {
			int count = COL_NUM * showLineNum;
			if (datas.size() > count) {
				return count;
			} else {
				return datas.size();
			}
		} else {
			return datas.size();
		}

	}

	@Override
	public Object getItem(int position) {
		if (position < 0 || position >= datas.size()) { return null; }
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NewLevelText text;
		RelativeLayout lLayout;
		FilterData data;

		if (convertView == null) {
			lLayout = new RelativeLayout(mContext);
			text = new NewLevelText(mContext);
			text.setTextSize(14f);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			text.setLayoutParams(params);
			lLayout.addView(text);
			convertView = lLayout;
		} else {
			lLayout = (RelativeLayout) convertView;
			text = (NewLevelText) lLayout.getChildAt(0);
		}
		// Row params are set only while the row has none, which means once per new cell; every
		// cell gets the full width and the height passed to the constructor.
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) lLayout.getLayoutParams();
		if (params == null) {
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height);
			lLayout.setLayoutParams(layoutParams);
		}


		text.setText(datas.get(position).name);
		data = datas.get(position);
		text.setSelect(data.isSelected);
		// The listener is rebuilt on each bind so the captured position matches the row that is
		// now showing; the key is read at click time.
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(position, datas.get(position).key);
				}
			}
		});

		return convertView;
	}

	public interface ItemClickListener {
		void onItemClick(int position, String key);
	}

	public static class FilterData {
		public String key;
		public String name;
		public String level;
		public boolean isSelected;
		public boolean isSelectedStored;

		public FilterData(String key, String name) {
			this.key = key;
			this.name = name;
			this.isSelected = false;
			this.isSelectedStored = false;
		}

		public FilterData(String key, String name, String level) {
			this.key = key;
			this.name = name;
			this.level = level;
			this.isSelected = false;
			this.isSelectedStored = false;
		}

		/**
		 * Both flags start from the same value, so refreshSelect restores this initial selection.
		 */
		public FilterData(String key, String name, boolean isSelected) {
			this.key = key;
			this.name = name;
			this.isSelected = isSelected;
			this.isSelectedStored = isSelected;
		}
	}
}
