/*
 * Feeds a grid of round user avatars with names beneath, each cell opening that user's link
 * through Uni2Act when tapped. Either setter replaces the whole contents and then asks the grid to
 * redraw. getView reuses cells through a holder stored in the view's tag.
 */
package com.brivazo.uni.adapter.photowall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.data.photowall.PhotoWallUserInfoData;
import com.brivazo.uni.util.Uni2Act;

import java.util.ArrayList;
import java.util.List;

public class AvatarGridViewAdapter extends BaseAdapter {
	class ViewHold {
		public WebImageView image;
		public TextView name;
	}

	/**
	 * Owned copy that the setters refill; a null argument just leaves it empty.
	 */
	private List<PhotoWallUserInfoData> datas = new ArrayList<PhotoWallUserInfoData>();

	public void setPhotoWallUserData(List<PhotoWallUserInfoData> d) {
		datas.clear();
		if (d != null) {
			datas.addAll(d);
		}
		notifyDataSetChanged();
	}

	/**
	 * Single-user form: the grid ends up with exactly one cell, or none for null.
	 */
	public void setPhotoWallUserData(PhotoWallUserInfoData d) {
		datas.clear();
		if (d != null) {
			datas.add(d);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end yield null instead of throwing, and getItemId gives 0 for them.
		return datas == null || position > datas.size() - 1 ? null
				: datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return datas == null || position > datas.size() - 1 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView,
			final ViewGroup parent) {
		ViewHold viewHold = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_circle_head_name,
					parent, false);
			viewHold = new ViewHold();
			viewHold.image = (WebImageView) convertView
					.findViewById(R.id.iv_avatar);
			viewHold.name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		if (viewHold != null) {
			final PhotoWallUserInfoData data = datas.get(position);
			viewHold.image.setCircleImageUrl(data.getAvatar());
			viewHold.name.setText(data.getuName());
			// Replaced on every bind so a recycled cell opens the link of the user it now shows,
			// not the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uni2Act.toUriAct(parent.getContext(), data.getLink());
				}
			});
		}
		return convertView;
	}
}
