/*
 * Holds the images picked for a cooperation publish form and keeps an image grid's adapter in step
 * with them. The constructor builds one image group and binds the adapter to its images.
 * Add-clicks record the tapped group and are passed on to the listener set by
 * setmOnClickAddNewListener. addItem puts newly picked images first and starts compressing them,
 * and remove events delete from the first group. fillImages, fillGoods and checkEmpty read the
 * groups back out, and finishJob clears the compression cache.
 */
package com.brivazo.uni.biz.util.coopertaion;

import android.content.Context;

import com.brivazo.uni.basebiz.common.utils.CompressUtil;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.biz.adapter.shoot.CategoryImageAdapter;
import com.brivazo.uni.biz.circularpublish.view.AnotherCategoryImageGroupItemView;
import com.brivazo.uni.biz.data.shooting.GroupImagesData;
import com.brivazo.uni.biz.data.shooting.ShootApplyData;
import com.brivazo.uni.biz.util.controller.AddCategoryImageViewController;

import java.util.ArrayList;
import java.util.List;

public class CooperationPublishImageDataManager {
	/**
	 * Category id given to the single image group that initData creates.
	 */
	public static final String COOPERATION_PHOTOGRAPH_CATEGORY_ID = "11";
	private CategoryImageAdapter mCategoryImageAdapter;

	private ArrayList<GroupImagesData> mGoodsListData = new ArrayList<GroupImagesData>();

	private Context mContext;

	private GroupImagesData mCurrentAddData;

	private AnotherCategoryImageGroupItemView mAnotherCategroyImageGroupView;

	private CategoryImageAdapter.OnClickAddNewListener mAddNewListener;

	// ===================CompressUtil
	// stuff================================================================
	private CompressUtil.OnProcessUriListener mOnProcessUriListener = new CompressUtil.OnProcessUriListener() {
		// Redraws the grid as each image is processed and again when compression finishes.
		@Override
		public void doAddImageProcess(EditedImageData data) {
			if (mCategoryImageAdapter != null) {
				mCategoryImageAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void processFinish() {
			if (mCategoryImageAdapter != null) {
				mCategoryImageAdapter.notifyDataSetChanged();
			}
		}
	};

	// ==================================================================

	public void fillImages(List<EditedImageData> containerAry) {
		// Appends the images of every group, in group order, to the caller's list.
		if (containerAry != null) {
			for (GroupImagesData imgs : mGoodsListData) {
				ArrayList<EditedImageData> ary = imgs.getImages();
				for (EditedImageData img : ary) {
					containerAry.add(img);
				}
			}
		}
	}

	public CooperationPublishImageDataManager(Context ctx,
			AnotherCategoryImageGroupItemView view) {
		// With a null context or view, nothing is wired and no group is created, so addItem does
		// nothing and checkEmpty returns true.
		if (ctx == null || view == null) {
			return;
		}
		mContext = ctx;
		mAnotherCategroyImageGroupView = view;
		mCategoryImageAdapter = mAnotherCategroyImageGroupView
				.getCategoryImageAdapter();
		// init and initData need the adapter taken from the view just above; initData binds it to
		// the first group's images.
		init();
		initData();
	}

	private void init() {
		mAnotherCategroyImageGroupView
				.setOnClickAddNewListener(new CategoryImageAdapter.OnClickAddNewListener() {

					@Override
					public void onClick(int position) {
						// Remembers the tapped group so that the next addItem puts images into it.
						mCurrentAddData = mGoodsListData.get(position);

						if (mAddNewListener != null) {
							mAddNewListener.onClick(position);
						}
					}
				});

		mAnotherCategroyImageGroupView
				.setOnRemoveListener(new AnotherCategoryImageGroupItemView.OnRemoveListener() {

					@Override
					public void onRemove(int col) {
						try {
							// Removal targets the first group by column. An out-of-range column is
							// caught and logged instead of being thrown.
							mGoodsListData.get(0).getImages().remove(col);
							// Binds the adapter again to the first group's images and redraws.
							setData(mGoodsListData);
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void setData(List<GroupImagesData> data) {
		if (data != null) {
			mCategoryImageAdapter.setData(data.get(0).getImages());
			mCategoryImageAdapter.notifyDataSetChanged();
		}
	}

	public void setmOnClickAddNewListener(
			CategoryImageAdapter.OnClickAddNewListener listener) {
		mAddNewListener = listener;
	}

	/**
	 * Returns true only when no group holds any image.
	 */
	public boolean checkEmpty() {
		for (GroupImagesData data : mGoodsListData) {
			ArrayList<EditedImageData> ary = data.getImages();
			if (ary.size() != 0) {
				return false;
			}

		}
		return true;
	}

	public void fillGoods(ArrayList<ShootApplyData.Goods> ary) {
		if (ary != null) {
			ArrayList<String> list = new ArrayList<>();
			// Builds one Goods per group from the group's item id and the upload links of its
			// images, reusing a single list that is cleared after each group.
			for (GroupImagesData data : mGoodsListData) {
				ArrayList<EditedImageData> imgs = data.getImages();
				for (EditedImageData img : imgs) {
					list.add(img.imageLinkUpload);
				}
				ary.add(new ShootApplyData.Goods(data.getItemId(), list));
				list.clear();
			}
		}
	}

	private void initData() {
		GroupImagesData imagesData = new GroupImagesData();
		imagesData.setItemName("添加图片");
		AddCategoryImageViewController.CategoryImages img = new AddCategoryImageViewController.CategoryImages();
		img.setId(COOPERATION_PHOTOGRAPH_CATEGORY_ID);
		List<EditedImageData> list = new ArrayList<EditedImageData>();
		img.addImages(list);
		imagesData.setItems(img);
		mGoodsListData.add(imagesData);
		// Binds the adapter to the new group's images.
		mCategoryImageAdapter.setData(mGoodsListData.get(0).getImages());
	}

	public void addItem(List<EditedImageData> list) {
		if (list != null) {
			if (mGoodsListData == null || mGoodsListData.size() == 0) {
				return;
			}

			// If no add-click came first, images go to the first group.
			if (mCurrentAddData == null) {
				mCurrentAddData = mGoodsListData.get(0);
			}

			// New images are placed first. For example, picking B and C when the group holds A
			// gives B, C, A, and this combined caller list is handed to the group.
			list.addAll(mCurrentAddData.getImages());
			mCurrentAddData.setImaages(list);

			mCategoryImageAdapter.notifyDataSetChanged();

			// Binds the adapter again to the first group's current images, now that the group has
			// been given the combined list.
			mCategoryImageAdapter.setData(mGoodsListData.get(0).getImages());
			mCategoryImageAdapter.notifyDataSetChanged();

			// Compresses the combined list; the listener redraws the grid as images are processed.
			CompressUtil.compressPickImage(mContext, list,
					mOnProcessUriListener);

		}
	}

	public void finishJob() {
		CompressUtil.cleanCache();
	}
}
