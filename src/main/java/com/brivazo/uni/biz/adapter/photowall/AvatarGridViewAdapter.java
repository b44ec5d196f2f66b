/*
 * Shows a grid of users, each cell holding a circular avatar and a name, and tapping a cell opens
 * that user's link. Both setters replace the whole list rather than appending to it, then call
 * notifyDataSetChanged so the grid redraws. getView inflates a cell only when it has none to
 * reuse, and keeps the cell's views in a holder stored as its tag, so findViewById runs once per
 * cell.
 */
package com.brivazo.uni.biz.adapter.photowall;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallUserInfoData;
import com.brivazo.uni.biz.R;

import java.util.ArrayList;
import java.util.List;

public class AvatarGridViewAdapter extends BaseAdapter {

    private List<PhotoWallUserInfoData> datas;
    
    public AvatarGridViewAdapter() {
	datas = new ArrayList<PhotoWallUserInfoData>();
    }
    
    /**
     * 新进来的fromJson数据
     * @param profile
     */
    public void setPhotoWallUserData(List<PhotoWallUserInfoData> profile) {
	// Clearing first means a null argument leaves the grid empty instead of keeping the previous
	// users.
	datas.clear();

	if (profile != null)
	    datas.addAll(profile);

	notifyDataSetChanged();
    }
    
    /**
     * Single-user form: after this call the list holds one entry, or none when data is null.
     */
    public void setPhotoWallUserData(PhotoWallUserInfoData data) {
	datas.clear();

	if (data != null)
	    datas.add(data);

	notifyDataSetChanged();
    }
    
    /**
     * 获取数据集体数量
     */
    @Override
    public int getCount() {
	return datas == null ? 0 : datas.size();
    }

    /**
     * 获取数据集体单个item
     */
    @Override
    public Object getItem(int position) {
	// position <= size - 1 is the same test as position < size; any larger position gives null
	// instead of throwing.
	if (datas != null && position <= datas.size() - 1)
	    return datas.get(position);

	return null;
    }

    /**
     * 获取单个item id
     */
    @Override
    public long getItemId(final int position) {
	
	// Out-of-range positions get id 0, the same id as position 0.
	if (datas != null && position <= datas.size() - 1)
	    return position;

	return 0;
    }
    
    class ViewHold {
	public WebImageView image;
	public TextView name;
    }
    
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
	ViewHold viewHold = null;
	LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	if (convertView == null) {
	    // Inflated with attach set to false because the AdapterView adds the returned view itself.
	    convertView = inflater.inflate(R.layout.u_biz_view_circle_head_name, parent, false);
	    viewHold = new ViewHold();
	    viewHold.image = (WebImageView) convertView.findViewById(R.id.u_biz_iv_avatar);
	    viewHold.name = (TextView) convertView.findViewById(R.id.u_biz_tv_user_name);
	    convertView.setTag(viewHold);
	} else {
	    viewHold = (ViewHold) convertView.getTag();
	}
	
	if (viewHold != null) {
	    // Captured as final so the listener below opens the link of the user bound now, and the
	    // listener is replaced on every bind, so a recycled cell never keeps an earlier user's
	    // link.
	    final PhotoWallUserInfoData data = datas.get(position);
	    viewHold.image.setCircleImageUrl(data.getAvatar());
	    viewHold.name.setText(data.getuName());
	    
	    convertView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // Needs the grid's context to be an Activity, or the cast throws.
		    Uni2Act.toUriAct((Activity)parent.getContext(), data.getLink());
		}
	    });
	}
	return convertView;
    }

}
