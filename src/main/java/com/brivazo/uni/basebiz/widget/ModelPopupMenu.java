/*
 * Shows a focusable popup window holding a single ListView of menu entries, each row a text and an
 * image loaded from a URL. Callers pass the entries through setData and attach an item click
 * listener, which goes straight to the list view. The first setData creates the adapter; later
 * calls hand the new list to that adapter and refresh the rows.
 */
package com.brivazo.uni.basebiz.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.R;

import java.util.List;

public class ModelPopupMenu extends PopupWindow {

	private ListView mListView;
	private Context mCtx;
	private MenuListAdapter mMenuAdapter;

	public ModelPopupMenu(Context context) {
		super(context);
		mCtx = context;
		init(context);
	}

	private void init(Context context) {
		setFocusable(true);
		setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.u_biz_model_pop_menu_back));
		// Fixed size of 85 by 100 dp, converted to pixels; rows beyond that scroll inside the list
		// with its scroll bar hidden.
		setWidth(ScreenTools.instance().dip2px(85.0F));
		setHeight(ScreenTools.instance().dip2px(100.0F));
		mListView = new ListView(context);
		mListView.setVerticalScrollBarEnabled(false);
		setContentView(mListView);
	}

	public void setOnMenuClickListener(AdapterView.OnItemClickListener itemListener) {
		mListView.setOnItemClickListener(itemListener);
	}

	/**
	 * The list is kept by reference, not copied, and a null list shows no rows.
	 */
	public void setData(List<MenuItem> items) {

		if (mMenuAdapter == null) {
			mMenuAdapter = new MenuListAdapter(mCtx, items);
			mListView.setAdapter(mMenuAdapter);
		} else {
			mMenuAdapter.update(items);
		}

	}

	private static class MenuListAdapter extends BaseAdapter {

		private List<MenuItem> mData;
		private LayoutInflater mInflater;
		private Context mContext;

		public MenuListAdapter(Context ctx, List<MenuItem> datas) {
			mContext = ctx;
			mInflater = LayoutInflater.from(mContext);
			mData = datas;
		}

		public void update(List<MenuItem> data) {
			mData = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public MenuItem getItem(int position) {
			// A position past the end gives null, and getView then leaves that row's views
			// unchanged.
			return position >= mData.size() ? null : mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused; the VH kept in the view tag holds the looked-up
			// views, so a recycled row skips findViewById.
			VH vh = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.u_biz_model_topbar_popup_menu, parent, false);
				vh = new VH(convertView);
				convertView.setTag(vh);
			} else {
				vh =(VH) convertView.getTag();
			}

			MenuItem item = getItem(position);
			if (null != item) {
				vh.menuTextView.setText(item.text);
				vh.imageView.setImageUrl(item.lefturl);
			}
			return convertView;
		}
	}

	private static class VH {
		View itemView;
		TextView menuTextView;
		WebImageView imageView;

		VH(View itemView) {
			this.itemView = itemView;
			menuTextView = (TextView) itemView.findViewById(R.id.u_biz_model_popup_tv);
			imageView = (WebImageView) itemView.findViewById(R.id.u_biz_model_popup_iv);
		}
	}

	/**
	 * Plain holder; the adapter shows only text and lefturl, and id and link are not read in this
	 * class.
	 */
	public static class MenuItem {
		public int id;
		public CharSequence text;
		public String link;
		public String lefturl;

		public MenuItem(int id, CharSequence text, String link, String lefturl) {
			this.id = id;
			this.text = text;
			this.link = link;
			this.lefturl = lefturl;
		}
	}
}
