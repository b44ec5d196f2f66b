/*
 * Shows one row per photo order: its number, its date, a highlighted photo count, up to three
 * square previews and a nested grid of cooperator avatars. setData copies the orders and triggers
 * a redraw. getView inflates a row or reuses one through a tag-held holder, then rebinds every
 * field from the order at that position. Tapping a row opens the order's link through Uni2Act, and
 * each bind gives the avatar grid a fresh AvatarGridViewAdapter holding that order's cooperators.
 */
package com.brivazo.uni.adapter.photowall;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.photowall.PhotoWallListItemData;
import com.brivazo.uni.data.photowall.PhotoWallUserInfoData;
import com.brivazo.uni.util.Uni2Act;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallListAdapter extends BaseAdapter {
	class ViewHold {
		WebImageView firstImg;
		WebImageView secondImg;
		WebImageView thirdImg;

		GridView cooperationPeople;

		TextView orderNum;

		TextView orderCreateTime;

		TextView picNum;

		TextView cooperMan;
	}

	private Context mContext;
	private ArrayList<PhotoWallListItemData> datas = new ArrayList<PhotoWallListItemData>();
	private int resId = R.drawable.shape_default_bg_rectangle;
	private ScreenTools mScreenTools;
	private final float PADDING = 3.5f;
	private final float LAYOUT_PADDING = 15;
	private final int COLNUM = 3;
	/**
	 * Label for each row's cooperator field. It is written only when a row is inflated, so rows
	 * already created keep the earlier value.
	 */
	private String mCooperManName = "";

	public PhotoWallListAdapter(Context context) {
		mContext = context;
		if (mContext != null) {
			mScreenTools = ScreenTools.instance(mContext);
		}
	}

	public void setCooperManName(String name) {
		mCooperManName = name;
	}

	public void setData(List<PhotoWallListItemData> data) {
		datas.clear();
		if (data != null) {
			datas.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Every row reports itself enabled, so the list treats all of them as clickable.
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null, and getItemId gives 0 for them.
		return datas == null || datas.size() <= position ? null : datas
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return datas == null || datas.size() <= position ? 0 : position;
	}

	private void forceLenSquare(View v, final int len) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Relies on the view already having layout params, which views inflated from the row
		// layout carry.
		lp.height = len;
		lp.width = len;
		v.setLayoutParams(lp);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		Context ctx = null;
		// Falls back to the parent's context when the adapter was built without one.
		if (mContext == null) {
			ctx = parent.getContext();
		} else {
			ctx = mContext;
		}
		LayoutInflater inflater = LayoutInflater.from(ctx);
		ViewHold viewHold = null;
		List<WebImageView> list = new ArrayList<WebImageView>();
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater.inflate(
					R.layout.view_picture_library_list_item, parent, false);

			viewHold.orderNum = (TextView) convertView
					.findViewById(R.id.tv_order_id_content);
			viewHold.picNum = (TextView) convertView
					.findViewById(R.id.picNum);
			viewHold.firstImg = (WebImageView) convertView
					.findViewById(R.id.iv_first);
			viewHold.secondImg = (WebImageView) convertView
					.findViewById(R.id.iv_second);
			viewHold.thirdImg = (WebImageView) convertView
					.findViewById(R.id.iv_third);
			viewHold.cooperMan = (TextView) convertView
					.findViewById(R.id.tv_cooperation_man);
			viewHold.cooperMan.setText(mCooperManName);

			viewHold.firstImg.setDefaultResId(resId);
			viewHold.secondImg.setDefaultResId(resId);
			viewHold.thirdImg.setDefaultResId(resId);
			// Cell side in pixels, worked out as in the large-view list but with 3.5 dp gaps. With
			// a 1080 px screen and dip2px giving 45 and 10, (1080 - 90 - 20) / 3 comes to 323 once
			// cast to int.
			float len = (mScreenTools.getScreenWidth()
					- mScreenTools.dip2px(LAYOUT_PADDING) * 2 - mScreenTools.dip2px(PADDING) 
							* 2)
					/ COLNUM;
			forceLenSquare(viewHold.firstImg, (int) len);
			forceLenSquare(viewHold.secondImg, (int) len);
			forceLenSquare(viewHold.thirdImg, (int) len);
			viewHold.cooperationPeople = (GridView) convertView
					.findViewById(R.id.gv_cooperation_people);
			viewHold.orderCreateTime = (TextView) convertView
					.findViewById(R.id.tv_order_create_time_content);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// Re-set on each bind so the tap uses this row's current position, and the link is read
		// from datas at tap time.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uni2Act.toUriAct(mContext, datas.get(position).getLink());
			}
		});
		PhotoWallListItemData item = datas.get(position);
		viewHold.orderNum.setText(item.getOrderNumber());
		viewHold.orderCreateTime.setText(item.getOrderDate());
		// The font tags are passed as format arguments around the photo count, so Html.fromHtml
		// colors only the count.
		viewHold.picNum.setText(Html.fromHtml(String.format(parent
				.getResources().getString(R.string.picture_library_total_num), 
				"<font color=\"#00c5a9\">", 
				item.getcPhoto(), "</font>")));
		
		list.add(viewHold.firstImg);
		list.add(viewHold.secondImg);
		list.add(viewHold.thirdImg);
		ArrayList<String> imgs = item.getImgs();
		int i;
		// Shows one preview per URL, up to three. With two URLs, the third view is reset to the
		// default drawable and made invisible, so it still keeps its space in the row.
		for (i = 0; i < list.size() && i < imgs.size(); ++i) {
			list.get(i).setImageUrl(imgs.get(i));
			list.get(i).setVisibility(View.VISIBLE);
		}
		for (; i < list.size(); ++i) {
			list.get(i).setImageResource(resId);
			list.get(i).setVisibility(View.INVISIBLE);
		}
		// A fresh avatar adapter is made per bind, and a null cooperator list leaves the grid
		// empty because the setter skips null.
		AvatarGridViewAdapter avatarGridViewAdapter = new AvatarGridViewAdapter();
		List<PhotoWallUserInfoData> peoples = item.getCooperator();
		avatarGridViewAdapter.setPhotoWallUserData(peoples);
		viewHold.cooperationPeople.setAdapter(avatarGridViewAdapter);
		return convertView;
	}

}
