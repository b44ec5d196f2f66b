/*
 * Backs a drop-down list of strings in which the row at currentSelectedIndex shows a tick and
 * tinted text, while every other row hides the tick and uses dark text. Tapping a row moves the
 * selection, redraws the list and then reports the position to the OnItemSelectedListener.
 * setDataList replaces both the strings and the selected index but does not itself call
 * notifyDataSetChanged.
 */
package com.brivazo.uni.biz.adapter.hotcategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

import java.util.ArrayList;
import java.util.List;

public class HotCategoryFilterDropListAdapter extends BaseAdapter {

	private List<String> dataList = new ArrayList<String>();
	private OnItemSelectedListener mOnItemSelectedListener;
	private int currentSelectedIndex = 0;
	/**
	 * Holds this adapter so the anonymous click listener inside getView can call
	 * notifyDataSetChanged on it.
	 */
	private HotCategoryFilterDropListAdapter instance;
	private Context context;

	public HotCategoryFilterDropListAdapter(Context context) {
		this.context = context;
		instance = this;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return position < dataList.size() ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflating with attachToRoot false lets the list view attach the row and give it its own
		// layout params.
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		ViewHolder viewHolder = null;
		// The ViewHolder caches the three child views in the row's tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.u_biz_fliter_bar_drop_list_item,
					parent, false);
			viewHolder.text =
					(TextView) convertView
							.findViewById(R.id.u_biz_drop_ly_text);
			viewHolder.tick =
					(ImageView) convertView
							.findViewById(R.id.u_biz_drop_ly_tick);
			viewHolder.divider = (ImageView)convertView.findViewById(R.id.u_biz_hot_cate_filter_drop_divider);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.text.setText(dataList.get(position));
		// Both branches set the tick and the colour, because a recycled row still carries whatever
		// state it was last given.
		if (position == currentSelectedIndex) {
			viewHolder.tick.setVisibility(View.VISIBLE);
			viewHolder.text.setTextColor(context.getResources().getColor(R.color.u_base_biz_tiffany_color));
		}
		else {
			viewHolder.tick.setVisibility(View.GONE);
			viewHolder.text.setTextColor(context.getResources().getColor(R.color.u_biz_color_333333));
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is updated before the redraw so the tick moves to the tapped row, and
				// the listener is told only afterwards.
				currentSelectedIndex = position;
				instance.notifyDataSetChanged();
				if (mOnItemSelectedListener != null) {
					mOnItemSelectedListener.onItemSelected(position);
				}
			}

		});

		// Only the first row hides its divider, so dividers appear between rows and never above
		// the first.
		if(position == 0){
			viewHolder.divider.setVisibility(View.GONE);
		}
		else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView text;
		public ImageView tick;
		public ImageView divider;
	}

	/**
	 * The index isn't range-checked: a value outside 0 to size minus 1 leaves every row without a
	 * tick.
	 */
	public void setDataList(List<String> yourDataList, int selectedIndex) {
		if(dataList.size() > 0)
			dataList.clear();
		dataList.addAll(yourDataList);
		currentSelectedIndex = selectedIndex;

	}

	public void clearDataList() {
		dataList.clear();
	}

	public interface OnItemSelectedListener {
		void onItemSelected(int topLevelItemPosition);
	}

	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		this.mOnItemSelectedListener = onItemSelectedListener;
	}
}
