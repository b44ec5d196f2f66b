/*
 * Backs a list of album detail entries, choosing one of eight cell layouts by each entry's type
 * code, plus an empty fallback view. setData copies the entries and rebuilds a flat list of image
 * URLs in display order. That list is shared by every image click listener, so it must be rebuilt
 * whenever the entries change. getView first gets a view holder, either by inflating a new layout
 * or by reading the tag of a recycled view, and then binds the entry. Image cells are sized from
 * the screen width. Tapping an image opens its link if it has one; otherwise it opens the large
 * view over the shared URL list, starting at that image.
 */
package com.brivazo.uni.biz.adapter.discover;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.common.LargeViewAct;
import com.brivazo.uni.biz.data.discover.Album;
import com.brivazo.uni.biz.widget.discover.DarenRecommendView;
import com.brivazo.uni.biz.widget.discover.StarRecommendGroupView;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {
	/**
	 * Density-independent pixels subtracted from the screen width to get the width of a
	 * single-image cell.
	 */
	private final int SINGLE_PADDING = 30;
	/**
	 * Total horizontal dp padding for a two-column row; it is subtracted before the remaining
	 * width is split into two equal columns.
	 */
	private final int DOUBLE_PADDING = 35;
	private Context mContext = null;
	/**
	 * The adapter's own copy of the entries, so later changes to the caller's list are not shown
	 * until setData is called again.
	 */
	private ArrayList<Album.DetailInfo> mDetailList = new ArrayList<Album.DetailInfo>();
	/**
	 * All image URLs in display order; the large view uses a URL's index here as its starting
	 * page.
	 */
	private ArrayList<String> mImageUrlList = new ArrayList<String>();
	public AlbumAdapter(Context ctx) {
		super();
		mContext = ctx;
	}


	/**
	 * A null list is ignored and the old data stays. The URL list is rebuilt before
	 * notifyDataSetChanged, so views bound afterwards and their click listeners see matching data.
	 */
	public void setData(ArrayList<Album.DetailInfo> detailList) {
		if (detailList != null) {
			mDetailList.clear();
			mDetailList.addAll(detailList);
			parseImageUrlList();
			notifyDataSetChanged();
		}
	}

	/**
	 * Types 2, 3, 4 and 6 add the URLs from their image list, type 7 adds every star's image URLs,
	 * and all other types, such as 5, add none. Null entries are skipped, so the order follows the
	 * entry list.
	 */
	private void parseImageUrlList() {
		mImageUrlList.clear();
		if (mDetailList.size() > 0) {
			for (Album.DetailInfo item : mDetailList) {
				if (item != null) {
					if (item.getType() == 6 || item.getType() == 3 
							|| item.getType() == 4 || item.getType() == 2) {
						addComponentImages(item.getImageList());
					} else if (item.getType() == 7) {
						addImagesInStarRecommendGroup(item.getStarList());
					} else {
						continue;
					}
				}
			}
		}
	}

	/**
	 * A linear scan that returns the first match, so a URL that appears twice always maps to its
	 * first index. A null or empty URL, or one not found, gives -1, which is passed on to the
	 * large view unchanged.
	 */
	private int getImageIndex(String url) {
		if (!TextUtils.isEmpty(url)) {
			for (int i = 0; i < mImageUrlList.size(); i++) {
				if (url.equals(mImageUrlList.get(i))) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Adds one URL per non-null image in list order, so the gallery order matches the order in
	 * which the images appear in the cells.
	 */
	private void addComponentImages(ArrayList<Album.ImageInfo> imageList) {
		if (imageList != null) {
			for (Album.ImageInfo item : imageList) {
				if (item != null) {
					mImageUrlList.add(item.getImage().getImg());
				}
			}
		}
	}

	/**
	 * Adds the whole image list of each non-null star, in star order.
	 */
	private void addImagesInStarRecommendGroup(ArrayList<Album.StarInfo> starList) {
		if (starList != null) {
			for (Album.StarInfo item : starList) {
				if (item != null) {
					mImageUrlList.addAll(item.getImgs());
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mDetailList.size();
	}

	/**
	 * Returns null for an out-of-range position instead of throwing; getView relies on this to
	 * skip binding.
	 */
	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mDetailList.size() ? mDetailList.get(position) : null;
	}

	/**
	 * The ID is just the position, so it does not stay attached to an entry across setData calls.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Null entries and out-of-range positions also get type 8. For example, type 5 is returned as
	 * 5, and type 9 becomes 8.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position >= 0 && position < mDetailList.size()) {
			Album.DetailInfo item = mDetailList.get(position);
			if (item != null) {
				// Types outside 0 to 7 map to the fallback type 8 to keep the view-type contract.
				int type = item.getType();
				if (type >= 0 && type < 8) {
					return type;
				}
			}
		}
		return 8; //Just for defensive solution
	}

	/**
	 * Types 0 to 7 plus fallback 8 make nine. This count must stay above every value
	 * getItemViewType can return, because the list recycles views per type.
	 */
	@Override
	public int getViewTypeCount() {
		return 9;
	}

	/**
	 * At most one holder variable becomes non-null per call, matching viewType. The binding below
	 * checks that holder before touching any view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		int viewType = getItemViewType(position);
		ViewHolderDarenRecommend viewHolderDarenRecommend = null;
		ViewHolderTitle viewHolderTitle = null;
		ViewHolderText viewHolderText = null;
		ViewHolderSingleImage viewHolderSingleImage = null;
		ViewHolder2ColumnsImage viewHolder2ColumnsImage = null;
		ViewHolder3Images viewHolder3Images = null;
		ViewHolder2ColumnImageWithText viewHolder2ColumnImageWithText = null;
		ViewHolderDarenRecommendWithIMG viewHolderDarenRecommendWithIMG = null;
		// A new view gets its layout inflated, its child views looked up once, and its holder
		// stored as the tag, so recycled views skip findViewById.
		if (convertView == null) {
			if (5 == viewType) {
				viewHolderDarenRecommend = new ViewHolderDarenRecommend();
				convertView = inflater.inflate(R.layout.u_biz_cell_album_daren_recommend, parent, false);
				viewHolderDarenRecommend.mDarenRecommendView = (DarenRecommendView) convertView.findViewById(R.id.u_biz_daren_recommend);
				convertView.setTag(viewHolderDarenRecommend);
			} else if (1 == viewType) {
				viewHolderTitle = new ViewHolderTitle();
				convertView = inflater.inflate(R.layout.u_biz_cell_album_title, parent, false);
				viewHolderTitle.mTitleView = (TextView) convertView.findViewById(R.id.u_biz_tv_text);
				convertView.setTag(viewHolderTitle);
			} else if (0 == viewType) {
				viewHolderText = new ViewHolderText();
				convertView = inflater.inflate(R.layout.u_biz_cell_album_text, parent, false);
				viewHolderText.mTextView = (TextView) convertView.findViewById(R.id.u_biz_tv_text);
				convertView.setTag(viewHolderText);
			} else if (2 == viewType) {
				viewHolderSingleImage = new ViewHolderSingleImage();
				convertView = inflater.inflate(R.layout.u_biz_cell_album_single_image, parent, false);
				viewHolderSingleImage.mCellImageView = (WebImageView) convertView.findViewById(R.id.u_biz_single_img);
				convertView.setTag(viewHolderSingleImage);
			} else if (3 == viewType) {
				viewHolder2ColumnsImage = new ViewHolder2ColumnsImage();
				convertView = inflater.inflate(R.layout.u_biz_cell_album_2column, parent, false);
				viewHolder2ColumnsImage.mCellImageView1 = (WebImageView) convertView.findViewById(R.id.u_biz_cell_image1);
				viewHolder2ColumnsImage.mCellImageView2 = (WebImageView) convertView.findViewById(R.id.u_biz_cell_image2);
				convertView.setTag(viewHolder2ColumnsImage);
			} else if (4 == viewType) {
				viewHolder3Images = new ViewHolder3Images();
				convertView = inflater.inflate(R.layout.u_biz_cell_album_2column_3images, parent, false);
				viewHolder3Images.mCellImageView1 = (WebImageView) convertView.findViewById(R.id.u_biz_cell_image1);
				viewHolder3Images.mCellImageView2 = (WebImageView) convertView.findViewById(R.id.u_biz_cell_image2);
				viewHolder3Images.mCellImageView3 = (WebImageView) convertView.findViewById(R.id.u_biz_cell_image3);
				convertView.setTag(viewHolder3Images);
			} else if (6 == viewType) {
				viewHolder2ColumnImageWithText = new ViewHolder2ColumnImageWithText();
				convertView = inflater.inflate(R.layout.u_biz_cell_album_2column_with_text, parent, false);
				viewHolder2ColumnImageWithText.mCellImageView1 = (WebImageView) convertView.findViewById(R.id.u_biz_cell_image1);
				viewHolder2ColumnImageWithText.mCellImageView2 = (WebImageView) convertView.findViewById(R.id.u_biz_cell_image2);
				viewHolder2ColumnImageWithText.mCellText1 = (TextView) convertView.findViewById(R.id.u_biz_cell_text1);
				viewHolder2ColumnImageWithText.mCellText2 = (TextView) convertView.findViewById(R.id.u_biz_cell_text2);
				convertView.setTag(viewHolder2ColumnImageWithText);
			} else if (7 == viewType) {
				viewHolderDarenRecommendWithIMG = new ViewHolderDarenRecommendWithIMG();
				convertView = inflater.inflate(R.layout.u_biz_cell_album_daren_recommend_with_img, parent, false);
				viewHolderDarenRecommendWithIMG.mTitleLayout = (RelativeLayout) convertView.findViewById(R.id.u_biz_title_layout);
				viewHolderDarenRecommendWithIMG.mTitle = (TextView) convertView.findViewById(R.id.u_biz_title);
				viewHolderDarenRecommendWithIMG.mStarRecommendGroupView = (StarRecommendGroupView) convertView.findViewById(R.id.u_biz_star_recommend);
				convertView.setTag(viewHolderDarenRecommendWithIMG);
			} else { 
				// The type 8 fallback has no tag and no holder, and the recycled branch below has
				// no case for 8, so no cast is tried on it.
				convertView = new LinearLayout(mContext); //Just for defensive solution
			}
		} else {
			// The list only hands back a view of the same view type, so the tag cast matches the
			// holder class created for that type.
			if (5 == viewType) {
				viewHolderDarenRecommend = (ViewHolderDarenRecommend) convertView.getTag();
			} else if (1 == viewType) {
				viewHolderTitle = (ViewHolderTitle) convertView.getTag();
			} else if (0 == viewType) {
				viewHolderText = (ViewHolderText) convertView.getTag();
			} else if (2 == viewType) {
				viewHolderSingleImage = (ViewHolderSingleImage) convertView.getTag();
			} else if (3 == viewType) {
				viewHolder2ColumnsImage = (ViewHolder2ColumnsImage) convertView.getTag();
			} else if (4 == viewType) {
				viewHolder3Images = (ViewHolder3Images) convertView.getTag();
			} else if (7 == viewType) {
				viewHolderDarenRecommendWithIMG = (ViewHolderDarenRecommendWithIMG) convertView.getTag();
			} else if (6 == viewType) {
				viewHolder2ColumnImageWithText = (ViewHolder2ColumnImageWithText) convertView.getTag();
			}
		}
		// A null entry leaves the view returned as it is, with nothing bound.
		final Album.DetailInfo item = (Album.DetailInfo) getItem(position);
		if (item != null) {
			if (5 == viewType && viewHolderDarenRecommend != null && 
					viewHolderDarenRecommend.mDarenRecommendView != null) {
				viewHolderDarenRecommend.mDarenRecommendView.setData(item);
			} else if (1 == viewType && viewHolderTitle != null
					&& viewHolderTitle.mTitleView != null) {
				viewHolderTitle.mTitleView.setText(item.getTitle());
			} else if (0 == viewType && viewHolderText != null
					&& viewHolderText.mTextView != null) {
				viewHolderText.mTextView.setText(item.getText());
			} else if (2 == viewType && viewHolderSingleImage != null
					&& viewHolderSingleImage.mCellImageView != null && item.getImageList() != null
					&& item.getImageList().size() == 1) {
				// Binds only when there is exactly one image. The cell keeps the image's own
				// aspect ratio, through its width and height.
				final Album.ImageInfo imgInfo = item.getImageList().get(0);
				if (imgInfo != null) {
					updateCellImageView(viewHolderSingleImage.mCellImageView, imgInfo, getSingleImageWidth());
				}
			} else if (3 == viewType) {
				// Both images must be present. Each column's height follows its own image's ratio,
				// so the two columns can differ in height.
				if (null != viewHolder2ColumnsImage && null != item.getImageList() && item.getImageList().size() == 2) {
					final Album.ImageInfo imgInfo1 = item.getImageList().get(0);
					final Album.ImageInfo imgInfo2 = item.getImageList().get(1);
					if (null != imgInfo1 && null != imgInfo2) {
						updateCellImageView(viewHolder2ColumnsImage.mCellImageView1, imgInfo1, get2ColumnImageWidth());
						updateCellImageView(viewHolder2ColumnsImage.mCellImageView2, imgInfo2, get2ColumnImageWidth());
					}
				}
			} else if (4 == viewType) {
				if (null != viewHolder3Images && null != item.getImageList() && item.getImageList().size() == 3) {
					final Album.ImageInfo imgInfo1 = item.getImageList().get(0);
					final Album.ImageInfo imgInfo2 = item.getImageList().get(1);
					final Album.ImageInfo imgInfo3 = item.getImageList().get(2);
					// Null images are not checked here; updateFixedRatioCellImageView skips them.
					int gapHeight = ScreenTools.instance(mContext).dip2px(5);
					// gap between the two right-hand images, scaled to the 346x460 ratio
					int gapRealImgHeight = gapHeight * 346 / get2ColumnImageWidth();
					updateFixedRatioCellImageView(viewHolder3Images.mCellImageView1, imgInfo1, get2ColumnImageWidth(), 346, 460);
					// The two smaller cells split the 460 ratio height minus the gap. With a
					// column width of 487 and dip2px(5) = 15, the gap is 15*346/487 = 10, and each
					// small cell gets a ratio height of (460-10)/2 = 225. The real heights are
					// then 487*460/346 = 647 for the large cell and 487*225/346 = 316 for each
					// small one, and 316+316+15 = 647.
					updateFixedRatioCellImageView(viewHolder3Images.mCellImageView2, imgInfo2, get2ColumnImageWidth(), 346, (460 - gapRealImgHeight)/2);					
					updateFixedRatioCellImageView(viewHolder3Images.mCellImageView3, imgInfo3, get2ColumnImageWidth(), 346, (460 - gapRealImgHeight)/2);					
				}
			} else if (6 == viewType) {
				if (null != viewHolder2ColumnImageWithText && null != item.getImageList() && item.getImageList().size() == 2) {
					final Album.ImageInfo imgInfo1 = item.getImageList().get(0);
					final Album.ImageInfo imgInfo2 = item.getImageList().get(1);
					if (null != imgInfo1 && null != imgInfo2) {
						// A fixed 580:703 ratio, instead of each image's own size, keeps both
						// columns the same height. The text views are set to the column width so
						// captions line up under their images.
						updateFixedRatioCellImageView(viewHolder2ColumnImageWithText.mCellImageView1, imgInfo1, get2ColumnImageWidth(), 580, 703);
						updateFixedRatioCellImageView(viewHolder2ColumnImageWithText.mCellImageView2, imgInfo2, get2ColumnImageWidth(), 580, 703);
						relayoutViewWidth(viewHolder2ColumnImageWithText.mCellText1, get2ColumnImageWidth());
						relayoutViewWidth(viewHolder2ColumnImageWithText.mCellText2, get2ColumnImageWidth());
						// Visibility is set in both branches because the view may be recycled and
						// still carry the previous entry's state.
						if (!TextUtils.isEmpty(imgInfo1.getTitle())) {
							viewHolder2ColumnImageWithText.mCellText1.setVisibility(View.VISIBLE);
							viewHolder2ColumnImageWithText.mCellText1.setText(imgInfo1.getTitle());
						} else {
							viewHolder2ColumnImageWithText.mCellText1.setVisibility(View.GONE);
						}
						if (!TextUtils.isEmpty(imgInfo2.getTitle())) {
							viewHolder2ColumnImageWithText.mCellText2.setVisibility(View.VISIBLE);
							viewHolder2ColumnImageWithText.mCellText2.setText(imgInfo2.getTitle());
						} else {
							viewHolder2ColumnImageWithText.mCellText2.setVisibility(View.GONE);
						}
					}
				}
			} else if (7 == viewType) {
				if (null != viewHolderDarenRecommendWithIMG) {
					// Visibility is set in both branches because a recycled view may still carry
					// the previous entry's title state.
					if (!TextUtils.isEmpty(item.getTitle())) {
						viewHolderDarenRecommendWithIMG.mTitleLayout.setVisibility(View.VISIBLE);
						viewHolderDarenRecommendWithIMG.mTitle.setText(item.getTitle());
					} else {
						viewHolderDarenRecommendWithIMG.mTitleLayout.setVisibility(View.GONE);
					}
					viewHolderDarenRecommendWithIMG.mStarRecommendGroupView.setData(item.getStarList());
				}
			}
		}
		return convertView;
	}

	/**
	 * For example, a 1080-pixel screen at density 3 gives 1080 - 90 = 990.
	 */
	private int getSingleImageWidth() {
		return ScreenTools.instance(mContext).getScreenWidth() - ScreenTools.instance(mContext).dip2px(SINGLE_PADDING);
	}

	/**
	 * Integer division rounds down. For example, (1080 - 105) / 2 = 487 on a 1080-pixel, density 3
	 * screen.
	 */
	private int get2ColumnImageWidth() {
		return (ScreenTools.instance(mContext).getScreenWidth() - ScreenTools.instance(mContext).dip2px(DOUBLE_PADDING)) / 2;
	}

	/**
	 * The height comes from the image's own width and height. The listener is replaced on every
	 * bind because cells are recycled. Opening a link casts mContext to Activity, so link clicks
	 * need an Activity context.
	 */
	private void updateCellImageView(WebImageView cellImageView, final Album.ImageInfo imageInfo, int realWidth) {
		if (cellImageView != null && imageInfo != null) {
			relayoutImageView(cellImageView, realWidth, imageInfo.getImage().getW(), imageInfo.getImage().getH());
			cellImageView.setImageUrl(imageInfo.getImage().getImg());
			cellImageView.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(imageInfo.getLink())) {
						Uni2Act.toUriAct((Activity)mContext, imageInfo.getLink());
					} else {
						gotoLargeView(imageInfo.getImage().getImg());
					}
				}
			});
		}
	}

	/**
	 * Opens the large view over the whole URL list. An empty URL does nothing, and a URL missing
	 * from the list starts at index -1.
	 */
	private void gotoLargeView(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			LargeViewAct.start(mContext, mImageUrlList, getImageIndex(imageUrl));
		}
	}

	/**
	 * Works like updateCellImageView, except the height comes from the given ratio instead of the
	 * image's stored dimensions.
	 */
	private void updateFixedRatioCellImageView(WebImageView cellImageView, final Album.ImageInfo imageInfo, int realWidth, int ratioWidth, int ratioHeight) {
		if (cellImageView != null && imageInfo != null) {
			relayoutImageView(cellImageView, realWidth, ratioWidth, ratioHeight);
			cellImageView.setImageUrl(imageInfo.getImage().getImg());
			cellImageView.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(imageInfo.getLink())) {
						Uni2Act.toUriAct((Activity)mContext, imageInfo.getLink());
					} else {
						gotoLargeView(imageInfo.getImage().getImg());
					}
				}
			});
		}
	}

	/**
	 * A width of zero or less leaves the layout params untouched. The view must already have
	 * layout params, which it gets from inflation.
	 */
	private void relayoutViewWidth(View view, int width) {
		if (view != null) {
			if (width > 0) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.width = width;
				view.setLayoutParams(params);
			}
		}
	}

	/**
	 * The height is realWidth*ratioHeight/ratioWidth in int arithmetic, rounded down. For example,
	 * a 990-wide cell for an 800x600 image gets 990*600/800 = 742. A ratioWidth of zero or less
	 * leaves the size unchanged and avoids dividing by zero.
	 */
	private void relayoutImageView(WebImageView imageView, int realWidth, int ratioWidth, int ratioHeight) {
		if (imageView != null) {
			int realHeight;
			if (ratioWidth > 0) {
				realHeight = realWidth*ratioHeight/ratioWidth;
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				params.width = realWidth;
				params.height = realHeight;
				imageView.setLayoutParams(params);
			}
		}
	}

	/**
	 * Each holder caches the child views of one layout and is stored as that cell's tag. A field
	 * stays null if findViewById finds nothing.
	 */
	private static class ViewHolderDarenRecommend {
		DarenRecommendView mDarenRecommendView;
	}

	private static class ViewHolderTitle {
		TextView mTitleView;
	}

	private static class ViewHolderText {
		TextView mTextView;
	}

	private static class ViewHolderSingleImage {
		WebImageView mCellImageView;
	}

	private static class ViewHolder2ColumnsImage {
		WebImageView mCellImageView1;
		WebImageView mCellImageView2;
	}

	private static class ViewHolder3Images {
		WebImageView mCellImageView1;
		WebImageView mCellImageView2;
		WebImageView mCellImageView3;
	}

	private static class ViewHolder2ColumnImageWithText {
		WebImageView mCellImageView1;
		WebImageView mCellImageView2;
		TextView mCellText1;
		TextView mCellText2;
	}

	/**
	 * The title layout is hidden or shown as a whole, while mTitle only carries the text.
	 */
	private static class ViewHolderDarenRecommendWithIMG {
		RelativeLayout mTitleLayout;
		TextView mTitle;
		StarRecommendGroupView mStarRecommendGroupView;
	}

}
