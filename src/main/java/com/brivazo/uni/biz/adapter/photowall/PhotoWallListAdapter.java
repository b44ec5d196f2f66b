/*
 * Shows one card per entry, with an order number, a creation date, a coloured photo count, up to
 * three square preview images and a nested grid of cooperator avatars. setData replaces the
 * entries. getView inflates a card only when it has none to reuse, caches its views in a holder
 * kept as the tag, then binds the current entry on every call. Tapping a card opens the entry's
 * link through Uni2Act, with mContext cast to an Activity. The avatar grid gets a fresh
 * AvatarGridViewAdapter on each bind.
 */
package com.brivazo.uni.biz.adapter.photowall;

import android.app.Activity;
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
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallListItemData;
import com.brivazo.uni.biz.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallListAdapter extends BaseAdapter {

	private ArrayList<PhotoWallListItemData> datas;
	private int resId = R.drawable.u_biz_shape_default_bg_rectangle;
	private final float PADDING = 3.5f;
    private final float LAYOUT_PADDING = 15;
    private final int COLNUM = 3;
    /**
     * Written into a card only when that card is inflated. Calls to setCooperManName after cards
     * exist do not update recycled cards.
     */
    private String mCooperManName = "";
	
    private Context mContext;
	
    private ScreenTools mScreenTools;
	
	public PhotoWallListAdapter(Context context) {
		datas = new ArrayList<PhotoWallListItemData>();
		mContext = context;
		if (mContext != null) {
		    // getView's image-size calculation reads mScreenTools, so it is only set when a
		    // context is given.
		    mScreenTools = ScreenTools.instance(mContext);
		}
	}
	
	public void setCooperManName(String name) {
	    mCooperManName = name;
	}

	/**
	 * 新进来的fromJson数据
	 * 
	 * @param _datas
	 */
	public void setData(List<PhotoWallListItemData> _datas) {
		datas.clear();

		if (_datas != null)
			datas.addAll(_datas);

		notifyDataSetChanged();
	}

	/**
	 * Every card reports enabled, so the list treats each one as selectable.
	 */
	@Override
	public boolean areAllItemsEnabled() {

		return true;
	}

	@Override
	public boolean isEnabled(int position) {

		return true;
	}

	/**
	 * 获取数据集体数量
	 */
	@Override
	public int getCount() {

		return datas != null ? datas.size() : 0;
	}

	/**
	 * 获取数据集体单个item
	 */
	@Override
	public Object getItem(int position) {

		// Positions past the end give null, and their ids below fall back to 0.
		return datas != null && datas.size() > position ? datas.get(position)
				: null;
	}

	/**
	 * 获取单个item id
	 */
	@Override
	public long getItemId(int position) {

		return datas != null && datas.size() > position ? position : 0;
	}

	class ViewHold {
		TextView orderNum; // 订单编号
		TextView picNum; // 图片库总数
		WebImageView firstImg; // 第一张图片
		WebImageView secondImg; // 第二张图片
		WebImageView thirdImg; // 第三张图片
		GridView cooperationPeople; // 合作人头像和标签
		TextView cooperMan; //合作人文字
		TextView orderCreateTime; // 创建时间
	}
	
	/**
	 * No null check on the params: it relies on the params the views already get from the inflated
	 * layout.
	 */
	private void forceLenSquare(View v, int len) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
          lp.height = len;
          lp.width = len;
        v.setLayoutParams(lp);
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    Context ctx = mContext;
	    // Falls back to the parent's context for inflating when the adapter was built without one.
	    if (ctx == null)
		ctx = parent.getContext();
	    
		LayoutInflater inflater = LayoutInflater.from(ctx);
		ViewHold viewHold;
		// Rebuilt on each call so the three preview views can be filled by index below.
		ArrayList<WebImageView> list = new ArrayList<WebImageView>();

		if (convertView == null) {

			viewHold = new ViewHold();
			convertView = inflater.inflate(
					R.layout.u_biz_view_picture_library_list_item, parent,
					false);

			// 第一层
			viewHold.orderNum = (TextView) convertView
					.findViewById(R.id.u_biz_tv_order_id_content); // 订单编号
			viewHold.picNum = (TextView) convertView
					.findViewById(R.id.u_biz_picNum);

			// 第二层
			viewHold.firstImg = (WebImageView) convertView
					.findViewById(R.id.u_biz_iv_first);
			viewHold.secondImg = (WebImageView) convertView
					.findViewById(R.id.u_biz_iv_second);
			viewHold.thirdImg = (WebImageView) convertView
					.findViewById(R.id.u_biz_iv_third);
			
			// 合作人
			viewHold.cooperMan = (TextView)convertView.findViewById(R.id.u_biz_tv_cooperation_man);
			viewHold.cooperMan.setText(mCooperManName);
			
			// 给图片设置default
			viewHold.firstImg.setDefaultResId(resId);
			viewHold.secondImg.setDefaultResId(resId);
			viewHold.thirdImg.setDefaultResId(resId);
			
			//设置图片尺寸
			float len = (mScreenTools.getScreenWidth() - mScreenTools.dip2px(LAYOUT_PADDING)*2 - mScreenTools.dip2px(PADDING) * 2) / 3;
	        forceLenSquare(viewHold.firstImg, (int)len);
	        forceLenSquare(viewHold.secondImg, (int)len);
	        forceLenSquare(viewHold.thirdImg, (int)len);

			// 第三层
			viewHold.cooperationPeople = (GridView) convertView
					.findViewById(R.id.u_biz_gv_cooperation_people);
			viewHold.orderCreateTime = (TextView) convertView
					.findViewById(R.id.u_biz_tv_order_create_time_content);
			convertView.setTag(viewHold);

		} else {

			viewHold = (ViewHold) convertView.getTag();
		}

		// Set on every bind, and datas.get(position) is read at click time, so the click follows
		// whatever entry is at that position when tapped.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uni2Act.toUriAct((Activity)mContext, datas.get(position).getLink());
			}
		});
		
		PhotoWallListItemData data = datas.get(position);

		// 设置第一层

		viewHold.orderNum.setText(data.getOrderNumber());
		viewHold.orderCreateTime.setText(data.getOrderDate());
		// String.format fills the resource with an opening font tag, the photo count and the
		// closing tag, in that order. Html.fromHtml turns that markup into styled text so the
		// count shows in that colour.
		viewHold.picNum.setText(
		    Html.fromHtml(
			String.format(
			    parent.getResources().getString(R.string.u_biz_picture_library_total_num),
			    "<font color=\"#00c5a9\">",data.getcPhoto(),"</font>")));

		// 设置第二层
		list.add(viewHold.firstImg);
		list.add(viewHold.secondImg);
		list.add(viewHold.thirdImg);

		// imgs must be non-null, because its size is read below.
		ArrayList<String> imgs = data.getImgs();
		int i = 0;
		// Shows as many previews as there are URLs, up to three. With two URLs, the third view
		// goes to the second loop, which resets it to the default drawable so a recycled card
		// shows no old picture, and hides it with INVISIBLE so the row keeps its spacing.
		for (; i < list.size() && i < imgs.size(); i++) {
			list.get(i).setImageUrl(imgs.get(i));
			list.get(i).setVisibility(View.VISIBLE);
		}
		for (; i < list.size(); i++) {
			list.get(i).setImageResource(resId);
			list.get(i).setVisibility(View.INVISIBLE);
		}

		// 设置第三层
		AvatarGridViewAdapter avatarGridViewAdapter = new AvatarGridViewAdapter();
		avatarGridViewAdapter.setPhotoWallUserData(data.getCooperator());
		viewHold.cooperationPeople.setAdapter(avatarGridViewAdapter);

		return convertView;
	}

}
