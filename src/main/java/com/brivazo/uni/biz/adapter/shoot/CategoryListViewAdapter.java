/*
 * Feeds a list view in which each row is a CategoryImageGroupView for one GroupImagesData item.
 * The delete listener is attached to a row view only when that view is created. On every bind the
 * adapter sets the row's data, its position and the shared add-new listener. setData replaces the
 * list without notifying, so the caller must call notifyDataSetChanged afterwards.
 */
package com.brivazo.uni.biz.adapter.shoot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivazo.uni.biz.adapter.shoot.CategoryImageAdapter.OnClickAddNewListener;
import com.brivazo.uni.biz.data.shooting.GroupImagesData;
import com.brivazo.uni.biz.widget.CategoryImageGroupView;
import com.brivazo.uni.biz.widget.CategoryImageGroupView.OnDeleteListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryListViewAdapter extends BaseAdapter {

	private ArrayList<GroupImagesData> datas = new ArrayList<GroupImagesData>();
	private Context mContext = null;
	private OnDeleteListener listener;
	private OnClickAddNewListener mOnClickAddNewListener;

	/**
	 * Stores the listener, which is applied to rows as they are bound. Rows already on screen pick
	 * it up at their next bind.
	 */
	public void setmOnClickAddNewListener(OnClickAddNewListener listener) {
		mOnClickAddNewListener = listener;
	}

	public CategoryListViewAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies the given groups in place of the old ones, and data must not be null.
	 */
	public void setData(List<GroupImagesData> data) {
		datas.clear();
		datas.addAll(data);
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// The position passed here is the one at first creation. A recycled view gets its
			// current position through setData below.
			CategoryImageGroupView view = new CategoryImageGroupView(mContext,
					position);
			// Set only once per created view, so setOnDeleteListener must be called before rows
			// are first built.
			if (listener != null) {
				view.setOnDeleteListener(listener);
			}
			viewHolder = new ViewHolder(view);
			convertView = view;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GroupImagesData data = datas.get(position);
		// Skips binding for a null entry, which leaves a recycled view showing its previous group.
		if (data != null && viewHolder != null) {
			viewHolder.categoryImageGroupView.setData(data, position);
			viewHolder.categoryImageGroupView
					.setOnClickAddNewListener(mOnClickAddNewListener);
		}
		return convertView;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public CategoryImageGroupView categoryImageGroupView;

		public ViewHolder(View itemView) {
			super(itemView);
			categoryImageGroupView = (CategoryImageGroupView) itemView;
		}
	}

}
