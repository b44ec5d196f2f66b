/*
 * Feeds a grid or list view of image tiles for one category, where slot 0 is always an "add" tile
 * and the images follow it. Each tile is a DeletableImageView sized to a side length calculated
 * once from the screen width. Clicking the add tile reports the category index given to the
 * constructor, and removals go to the remove listener that is attached when a tile view is first
 * created.
 */
package com.brivazo.uni.biz.adapter.shoot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.DeletableImageView;

import java.util.ArrayList;

public class CategoryImageAdapter extends BaseAdapter {

	public interface OnClickAddNewListener {
		void onClick(int pos);
	}

	protected OnClickAddNewListener mOnClickAddNewListener;

	public void setOnClickAddNewListener(OnClickAddNewListener listener) {
		mOnClickAddNewListener = listener;
	}

	protected ArrayList<EditedImageData> data = new ArrayList<EditedImageData>();
	protected Context mContext;
	/**
	 * Category index passed back through OnClickAddNewListener, so one listener can serve several
	 * category adapters.
	 */
	protected int pos;
	protected DeletableImageView.OnRemoveListener listener;
	/**
	 * Tile side length in pixels, applied to every tile on each bind.
	 */
	protected int picLen;

	public void setOnRemoveListener(DeletableImageView.OnRemoveListener listener) {
		this.listener = listener;
	}

	public CategoryImageAdapter(Context ctx, int pos) {
		mContext = ctx;
		// Placeholder entry that stands for the add tile at index 0. Real images start at index 1.
		data.add(new EditedImageData());
		this.pos = pos;

			mScreenTools = ScreenTools.instance(ctx);
			double scale = 4.5;
			int dividerW = mScreenTools.dip2px(3);
			int defaultPadding = mScreenTools.dip2px(15.5F);
			// Takes away 15.5dp of padding, four 3dp dividers and four 8dp gaps, then divides by
			// 4.5 and truncates. For example, if dip2px gives 47, 9 and 24 on a 1080px screen, the
			// result is (1080-47-36-96)/4.5 = 200.2, stored as 200.
			picLen = (int) ((float)(mScreenTools.getScreenWidth() - defaultPadding - dividerW * 4 - mScreenTools.dip2px(8) * 4) / scale);
	}

	public void setData(ArrayList<EditedImageData> data) {
		this.data.clear();
		// Puts the add-tile placeholder back in front of the new images, so index 0 is the add
		// tile again after the list is replaced.
		this.data.add(new EditedImageData());
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private ScreenTools mScreenTools;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			DeletableImageView deletableImageView = new DeletableImageView(mContext);
			viewHolder = new ViewHolder(deletableImageView);
			// The remove listener is attached only when a view is created, so recycled views keep
			// whichever listener they got then. Call setOnRemoveListener before the first getView.
			if (listener != null) {
				deletableImageView.setOnRemove(listener);
			}
			convertView = deletableImageView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.deletableImageView.setImageSize(picLen);
		convertView.setVisibility(View.VISIBLE);
		EditedImageData image = data.get(position);

		// Position 0 is the add tile. Its placeholder entry's data is never read.
		if (position == 0) {
			viewHolder.deletableImageView.setSrcImage(R.drawable.u_biz_icon_shooting_add);
			viewHolder.deletableImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnClickAddNewListener != null) {
						mOnClickAddNewListener.onClick(pos);
					}
				}
			});
		} else if (data != null) {
			// Clears any add-tile click handler left on a recycled view before it shows an image.
			viewHolder.deletableImageView.setOnClickListener(null);
			// The position passed on counts the add tile, so the first image is at 1.
			viewHolder.deletableImageView.setData(image.imagePathEdited, position);
		}

		return convertView;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public DeletableImageView deletableImageView;

		public ViewHolder(View itemView) {
			super(itemView);
			deletableImageView = (DeletableImageView) itemView;
		}
	}

}
