/*
 * Feeds a SpanVariableGridView with square cells for picked images and a final add button. The
 * backing list must hold one trailing entry for that button, because getView always draws the last
 * position as the add view and addItem, addItems and insertItem put new items before it. Each
 * image cell loads its local file through NotNullWebImageView.setImagePath at the cell size. The
 * one position set by setVideoData also shows a play icon with the video length and size. Tapping
 * the add view asks a PublishAct host to pick again unless the count limit is reached.
 */
package com.brivazo.uni.biz.widget.draggridview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.remote.photo.PhotoData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.publish.PublishAct;

import java.util.List;

public class PublishImageItemAdapter extends ArrayAdapter<PublishImageItem> implements SpanVariableGridView.CalculateChildrenPosition {

	private OnItemClickListener mOnItemClickListener;

	private LayoutInflater mLayoutInflater = null;
	private static final int MAX_IMAGE_PICKER = 30;
	private Context mContext;

    private ScreenTools mScreenTools = null;

    /**
     * -1 means no cell shows video info; setVideoData sets it.
     */
    private int videoIndex = -1;
	private PhotoData videoData = null;

	public interface OnItemClickListener {
		void onClick(int position);
	}

	private final class ItemViewHolder {
		public NotNullWebImageView mPicIv;
		public ImageView mPlayIcon;
		public RelativeLayout mVideoContainer;
		public TextView mVideoSize;
		public TextView mVideoLength;
	}

	public PublishImageItemAdapter(Context context, List<PublishImageItem> list) {
		super(context, R.layout.u_biz_publish_image_view, list);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mScreenTools = ScreenTools.instance(mContext);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public void addItem(PublishImageItem item) {
		// Inserting at getCount() - 1 keeps the add slot last; with an empty list the index is -1
		// and the list throws.
		insert(item, getCount() - 1);
	}
	
	public void addItems(List<PublishImageItem> items) {
		if (items != null && items.size() > 0) {
			for (int i = 0 ; i < items.size(); i ++) {
				insert(items.get(i), getCount() - 1);
			}
		}
	}
	
	public void insertItem(PublishImageItem item, int location) {
		// The upper bound is the add slot's index, so an item can go just before the button but
		// never after it.
		if (location >= 0 && location <= getCount() - 1) {
			insert(item, location);
		}
	}

	public boolean removeItem(PublishImageItem item) {
		remove(item);
		return true;
	}

    public void setVideoData(int videoIndex, PhotoData videoData) {
        this.videoIndex = videoIndex;
        this.videoData = videoData;
    }

	private View.OnClickListener onRemoveItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Expects the clicked view's tag to hold its position as an Integer.
			Integer position = (Integer)view.getTag();
			removeItem(getItem(position));
		}
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The add view is built new on each call and convertView is not reused for it.
		if (position == getCount() -1) {
			convertView = genAddView();
		} else {
			ItemViewHolder itemViewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.u_biz_publish_image_view, parent, false);
				itemViewHolder = new ItemViewHolder();
				itemViewHolder.mPicIv = (NotNullWebImageView) convertView.findViewById(R.id.u_biz_image);
                itemViewHolder.mPlayIcon = (ImageView)convertView.findViewById(R.id.u_biz_play_icon);
				itemViewHolder.mVideoSize = (TextView)convertView.findViewById(R.id.u_biz_publish_video_size);
				itemViewHolder.mVideoLength = (TextView)convertView.findViewById(R.id.u_biz_publish_video_length);
				itemViewHolder.mVideoContainer = (RelativeLayout)convertView.findViewById(R.id.u_biz_publish_video_layout);
				convertView.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ItemViewHolder)convertView.getTag();
			}

			PublishImageItem publishImageItem = getItem(position);

			int dividerW = mScreenTools.dip2px(15);
			int defaultPadding = mScreenTools.dip2px(15);
			// Four cells per row: with a width of 1080 and dip2px(15) at 45, picLen is (1080 - 90
			// - 135) / 4 = 213 after integer division.
			int picLen = (mScreenTools.getScreenWidth() - defaultPadding*2 - dividerW*3)/4;

			// The cell is dip2px(3) larger than the picture on each axis.
			SpanVariableGridView.LayoutParams lp = new SpanVariableGridView.LayoutParams(
					new ViewGroup.LayoutParams(mScreenTools.dip2px(3) + picLen, mScreenTools.dip2px(3) + picLen));

			lp.span = 1;
			convertView.setLayoutParams(lp);

			itemViewHolder.mPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

			if (mOnItemClickListener != null) {
				// The position is captured at each bind, so a reused view clicks through to the
				// position it shows now.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickListener.onClick(position);
					}
				});
			}

			// This placeholder stays when the path is empty, and otherwise shows until
			// setImagePath sets the scaled bitmap.
			itemViewHolder.mPicIv.setImageResource(R.drawable.u_biz_shape_default_bg_round_rectangle);

            itemViewHolder.mPicIv.getLayoutParams().width = picLen;
            itemViewHolder.mPicIv.getLayoutParams().height = picLen;

            itemViewHolder.mPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemViewHolder.mPicIv.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);

            if (!TextUtils.isEmpty(publishImageItem.imagePathEdited)) {
                itemViewHolder.mPicIv.setImagePath(publishImageItem.imagePathEdited, picLen,  picLen);
            }

            if (position == videoIndex && videoData != null) {
                itemViewHolder.mPlayIcon.setVisibility(View.VISIBLE);
				itemViewHolder.mVideoContainer.setVisibility(View.VISIBLE);
				// Duration is read as milliseconds: 125000 gives 125 seconds, shown as 02:05.
				itemViewHolder.mVideoLength.setText(String.format("%02d:%02d", videoData.duration / 1000 / 60, videoData.duration / 1000 % 60));
				// Size is read as bytes and shown in megabytes with two decimals: 5767168 gives
				// 5.50M.
				itemViewHolder.mVideoSize.setText(String.format("%.2f", videoData.size / 1024 / 1024.0) + "M");
            } else {
                itemViewHolder.mPlayIcon.setVisibility(View.INVISIBLE);
				itemViewHolder.mVideoContainer.setVisibility(View.INVISIBLE);
            }
		}

		return convertView;
	}

	@Override
	public void onCalculatePosition(View view, int r, int col, int rowSpan) {
	}

    /**
     * Same formula as in getView, so the add button matches the image cells.
     */
    private int getImgLength() {

        ScreenTools screenTools = ScreenTools.instance(mContext);
        int dividerW = mScreenTools.dip2px(15);
        int defaultPadding = screenTools.dip2px(15);
        return (screenTools.getScreenWidth() - defaultPadding*2 - dividerW*3)/4;
    }
	private View genAddView() {
		View addNewBtn = LayoutInflater.from(mContext).inflate(R.layout.u_biz_publish_add_image_view, null);
        int picLen = getImgLength();
        addNewBtn.findViewById(R.id.u_biz_image).getLayoutParams().width = picLen;
        addNewBtn.findViewById(R.id.u_biz_image).getLayoutParams().height = picLen;
		SpanVariableGridView.LayoutParams lp = new SpanVariableGridView.LayoutParams(
                 new ViewGroup.LayoutParams(mScreenTools.dip2px(3) + picLen, mScreenTools.dip2px(3) + picLen));
		lp.span = 1;
		addNewBtn.setLayoutParams(lp);
		addNewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCount() includes the add slot, so picking is offered while there are at most
				// 29 images, and only a PublishAct host can start it.
				if (getCount() <= MAX_IMAGE_PICKER) {
					if(mContext instanceof PublishAct){
						((PublishAct) mContext).toRepick();
					}
				} else {
					PinkToast.makeText(mContext, R.string.u_biz_publish_max_pic_text, Toast.LENGTH_SHORT).show();
				}
			}
		});

		return addNewBtn;
	}

	public void replaceItem(int location, PublishImageItem item) {
		PublishImageItem old = getItem(location);
		// The new item goes in first and pushes the old one one place right, so removing the old
		// one afterwards leaves the new item at location.
		insertItem(item, location);
		removeItem(old);
	}
}
