/*
 * Lays out a flat list of photos as rows of three square thumbnails and opens a full-size viewer
 * at the tapped photo. setData copies the items, collects their large-image URLs in the same
 * order, and turns the item count into a row count. getView builds each row as a horizontal
 * LinearLayout of three WebImageViews and fills them starting at item index position times three.
 * Each cell's tag holds its item index, or -1 when the cell is empty, and the shared click
 * listener passes that index to LargeViewAct along with the URL list.
 */
package com.brivazo.uni.adapter.photowall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.common.LargeViewAct;
import com.brivazo.uni.data.photowall.PhotoWallLargeViewListItemData;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallLargeViewListAdapter extends BaseAdapter {

	private Context mContext;
	private List<PhotoWallLargeViewListItemData> mDatas;

	class ViewHolder {
		WebImageView[] imgs;
	}

	private ScreenTools mScreenTools;
	private final float LAYOUT_PADDING = 15;
	private final float PADDING = 3;
	private final int COLNUM = 3;
	private int mCount = 0;
	/**
	 * Side of each square cell in pixels: the screen width, minus the side padding twice and the
	 * two gaps between cells, split three ways. For example, with a 1080 px screen and dip2px
	 * giving 45 and 9, this is (1080 - 90 - 18) / 3 = 324.
	 */
	private float mLen = 113;
	private boolean mHasMask = false;
	/**
	 * Large-image URLs indexed like mDatas, so a cell's item index also picks its picture in the
	 * viewer.
	 */
	private ArrayList<String> mAry;

	public PhotoWallLargeViewListAdapter(Context ctx) {
		mContext = ctx;
		if (ctx != null) {
			mScreenTools = ScreenTools.instance(ctx);
			mLen = (mScreenTools.getScreenWidth()
					- mScreenTools.dip2px(LAYOUT_PADDING) * 2 - mScreenTools
						.dip2px(PADDING) * 2)
					/ COLNUM;
		}
		mDatas = new ArrayList<PhotoWallLargeViewListItemData>();
		mAry = new ArrayList<String>();
	}

	public void setHasMask(boolean hasMask) {
		mHasMask = hasMask;
	}

	public void setData(List<PhotoWallLargeViewListItemData> d) {
		mDatas.clear();
		mAry.clear();
		if (d != null) {
			mDatas.addAll(d);
		}
		for (PhotoWallLargeViewListItemData tmp : mDatas) {
			mAry.add(tmp.getBigPicUrl());
		}
		// one row per COLNUM images, rounded up
		mCount = mDatas.size();
		if (mCount != 0) {
			// With 7 items, 7 / 3 = 2, and the remainder of 1 adds a row, giving 3.
			mCount = mCount / COLNUM + ((mCount % COLNUM == 0) ? 0 : 1);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		List<PhotoWallLargeViewListItemData> item = new ArrayList<PhotoWallLargeViewListItemData>();
		if (position < mCount) {
			// Returns the up to three items of that row. For 7 items, row 2 starts at index 6 and
			// yields just one item. Rows at or past mCount give an empty list.
			pushNotNullObj(position * COLNUM, item);
		}
		return item;
	}

	private void pushNotNullObj(int start,
			List<PhotoWallLargeViewListItemData> item) {
		for (int i = 0; i < 3; ++i) {
			int idx = getRangeIdx(start + i);
			if (idx == -1) {
				break;
			}
			item.add(mDatas.get(idx));
		}
	}

	private int getRangeIdx(int range) {
		return range >= mDatas.size() ? -1 : range;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void forceLenSquare(View v, final int len) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// A view already added to the LinearLayout carries that layout's params, so these new
		// params are only a fallback.
		if (lp == null) {
			lp = new LinearLayout.LayoutParams(len, len);
		}
		lp.height = len;
		lp.width = len;
		v.setLayoutParams(lp);
	}

	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int idx = (Integer) v.getTag();
			if (idx > -1 && idx < mDatas.size()) {
				LargeViewAct.start(mContext, mAry, idx, mHasMask);
			}
		}
	};

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setPadding(mScreenTools.dip2px(LAYOUT_PADDING), 0,
					mScreenTools.dip2px(LAYOUT_PADDING), 0);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			convertView = linearLayout;
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.imgs = new WebImageView[COLNUM];
			for (int i = 0; i < COLNUM; ++i) {
				viewHolder.imgs[i] = new WebImageView(mContext);
				viewHolder.imgs[i]
						.setDefaultResId(R.drawable.shape_default_bg_rectangle);
				linearLayout.addView(viewHolder.imgs[i]);
				forceLenSquare(viewHolder.imgs[i], (int) mLen);
				viewHolder.imgs[i].setOnClickListener(mClickListener);
				// Only the first two cells get a 3 dp right margin, matching the two gaps
				// subtracted when computing mLen.
				if (i != (COLNUM - 1)) {
					((LinearLayout.LayoutParams) viewHolder.imgs[i]
							.getLayoutParams()).setMargins(0, 0,
							mScreenTools.dip2px(3), 0);
				}
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		fillImgWithData(viewHolder.imgs, position * COLNUM);
		changeBottomPadding(position, convertView);
		return convertView;
	}

	private void changeBottomPadding(int position, View container) {
		// Only the last row, whose index is (size - 1) / 3, gets 10 dp of bottom padding. Other
		// rows reset it to 0 because a recycled row may still carry it.
		if (((mDatas.size() - 1) / COLNUM) == position) {
			container.setPadding(container.getPaddingLeft(),
					container.getPaddingTop(), container.getPaddingRight(),
					mScreenTools.dip2px(10));
		} else {
			container.setPadding(container.getPaddingLeft(),
					container.getPaddingTop(), container.getPaddingRight(), 0);
		}
	}

	private void fillImgWithData(WebImageView[] imgs, int idx) {
		int i;
		for (i = 0; i < COLNUM && idx < mDatas.size(); ++i, ++idx) {
			imgs[i].setVisibility(View.VISIBLE);
			imgs[i].setImageUrl(mDatas.get(idx).getSmallPicUrl());
			imgs[i].setTag(idx);
		}
		// Cells past the end of the data keep their place but turn invisible, and their -1 tag
		// makes the click listener ignore taps.
		for (; i < COLNUM; ++i) {
			imgs[i].setVisibility(View.INVISIBLE);
			imgs[i].setTag(-1);
		}
	}
}
