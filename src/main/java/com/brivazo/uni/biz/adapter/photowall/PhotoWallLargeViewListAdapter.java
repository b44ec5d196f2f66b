/*
 * Lays out a flat list of photos as rows of three square thumbnails, building each row in code as
 * a horizontal LinearLayout. setData stores the items, copies their large-picture URLs into a
 * parallel list and turns the item count into a row count. getView fills a row's three images
 * starting at data index position * 3. Tapping a thumbnail reads the data index kept in its tag
 * and opens LargeViewAct on the whole large-URL list at that index, passing the flag set through
 * setHasMask.
 */
package com.brivazo.uni.biz.adapter.photowall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallLargeViewListItemData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.common.LargeViewAct;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallLargeViewListAdapter extends BaseAdapter {

    private final float LAYOUT_PADDING = 15;
    private final float PADDING = 3;
    private final int COLNUM = 3;

    /**
     * Number of rows, not items. setData keeps it in step with mDatas.
     */
    private int mCount = 0;
    private List<PhotoWallLargeViewListItemData> mDatas;
    private ArrayList<String> mAry;
    private float mLen = 113; // 宽度高度
    private boolean mHasMask = false; // 遮盖层
    private ScreenTools mScreenTools;
    private Context mContext;

    public PhotoWallLargeViewListAdapter(Context ctx) {
	mContext = ctx;
	if (mContext != null) {
	    mScreenTools = ScreenTools.instance();
	    // Three squares plus two gaps fill the screen width minus the side padding: for a 1080 px
	    // screen where 15 dp is 45 px and 3 dp is 9 px, (1080 − 90 − 18) / 3 = 324 px. Without a
	    // context, mLen stays at 113 and mScreenTools stays null.
	    mLen = (mScreenTools.getScreenWidth() - mScreenTools.dip2px(LAYOUT_PADDING) * 2 - mScreenTools.dip2px(PADDING) * 2)
		    / 3;
	}

	mDatas = new ArrayList<PhotoWallLargeViewListItemData>();
	mAry = new ArrayList<String>();
    }

    public void setHasMask(boolean hasMask) {
	mHasMask = hasMask;
    }

    public void setData(List<PhotoWallLargeViewListItemData> newDatas) {
	mDatas.clear();
	mAry.clear();
	if (newDatas != null) {
	    mDatas.addAll(newDatas);
	}

	for (PhotoWallLargeViewListItemData data : mDatas) {
	    // Same order as mDatas, so a data index is also the index of its large URL, which the
	    // click listener relies on.
	    mAry.add(data.getBigPicUrl());
	}
	mCount = mDatas.size();
	// Rounds up to whole rows: 7 items give 7 / 3 = 2 plus 1 for the remainder, so 3 rows; 6 items
	// give 2 rows; 0 items give 0.
	mCount = mCount / 3 + (mCount % 3 == 0 ? 0 : 1);
	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
	return mCount;
    }

    @Override
    public Object getItem(int position) {
	// Returns a new list holding the row's items, up to three of them. The list is empty for
	// positions past the last row.
	List<PhotoWallLargeViewListItemData> item = new ArrayList<PhotoWallLargeViewListItemData>();
	if (position < mCount) {
	    pushNotNullObj(position * COLNUM, item);
	}
	return item;
    }

    private void pushNotNullObj(int start, List<PhotoWallLargeViewListItemData> item) {
	for (int i = 0; i < COLNUM; i++) {
	    // getRangeIdx gives -1 past the end of the data, so a partial last row stops after 1 or 2
	    // items.
	    int idx = getRangeIdx(start + i);
	    if (idx == -1)
		break;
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

    class ViewHolder {
	WebImageView[] imgs;
    }

    private void forceLenSquare(View v, int len) {
	ViewGroup.LayoutParams lp = v.getLayoutParams();
	if (lp == null) {
	    // Only used when the view has no params yet. When a view has been added to a LinearLayout,
	    // its existing params are resized instead.
	    lp = new LinearLayout.LayoutParams(len, len);
	}
	lp.height = len;
	lp.width = len;
	v.setLayoutParams(lp);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder viewHolder = null;
	if (convertView == null) {
	    LinearLayout linearLayout = new LinearLayout(mContext);
	    linearLayout.setPadding(mScreenTools.dip2px(LAYOUT_PADDING), 0, mScreenTools.dip2px(LAYOUT_PADDING), 0);
	    	
	    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
	    convertView = linearLayout;
	    
	    viewHolder = new ViewHolder();
	    convertView.setTag(viewHolder);
	    viewHolder.imgs = new WebImageView[COLNUM];
	    for (int i = 0; i < COLNUM; i++) {
		viewHolder.imgs[i] = new WebImageView(mContext);
		viewHolder.imgs[i].setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
		linearLayout.addView(viewHolder.imgs[i]);
		
		// Sized after addView, so the params are the row's LinearLayout.LayoutParams, which the
		// margin cast below depends on.
		forceLenSquare(viewHolder.imgs[i], (int)mLen);
		viewHolder.imgs[i].setOnClickListener(mClickListener);
		// Only the first two images get a right margin, which matches the two gaps counted in
		// mLen.
		if (i != COLNUM - 1)
		    ((LinearLayout.LayoutParams) viewHolder.imgs[i].getLayoutParams()).setMargins(0, 0,
			mScreenTools.dip2px(PADDING), 0);
	    }

	} else {
	    viewHolder = (ViewHolder) convertView.getTag();
	}

	// Runs on every bind, so recycled rows are refilled and their tags are updated.
	fillImgWithData(viewHolder.imgs, position * COLNUM);
	changeBottomPadding(position, convertView);
	return convertView;
    }

    /**
     * 如果是最后一行增加下边距
     * */
    private void changeBottomPadding(int position, View container) {
	// (size − 1) / 3 is the index of the last row: 7 items give 6 / 3 = 2. Other rows are reset to
	// 0 because a recycled last row would otherwise keep its 10 dp padding.
	if ((mDatas.size() - 1) / COLNUM == position) {
	    container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(),
		mScreenTools.dip2px(10));
	} else {
	    container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), 0);
	}
    }

    /**
     * 填充一行图片，tag 记录数据下标，没有数据的图片隐藏并把 tag 设为 -1
     * */
    private void fillImgWithData(WebImageView[] imgs, int idx) {
	int i = 0;
	for (; i < COLNUM && idx < mDatas.size(); i++, idx++) {
	    // Filled slots are made visible again because a recycled row may have hidden them.
	    imgs[i].setVisibility(View.VISIBLE);
	    imgs[i].setImageUrl(mDatas.get(idx).getSmallPicUrl());
	    imgs[i].setTag(idx);
	}
	for (; i < COLNUM; i++) {
	    // INVISIBLE keeps the slot's space, so a partial row stays left-aligned. The -1 tag makes
	    // the click listener ignore the slot.
	    imgs[i].setVisibility(View.INVISIBLE);
	    imgs[i].setTag(-1);
	}
    }

    /**
     * 点击
     * */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    int idx = (Integer) v.getTag();
	    // The bounds check skips hidden slots, and also skips stale tags left after setData
	    // shrinks the list.
	    if (idx > -1 && idx < mDatas.size()) {
		LargeViewAct.start(mContext, mAry, idx, mHasMask, mHasMask);
	    }
	}
    };
}
