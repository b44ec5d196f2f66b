/*
 * Carries the data for the large image preview: the image list, the paging values mbook and isEnd,
 * the remaining time and its text, and several display flags, with string getters going through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.basebiz.imagepicker.data.photowall;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

/**
 * 大图预览（大家来秀功能－ImageView）
 */
public class PhotoWallLargeViewListModel {
	int remainingTime;
	boolean isShowWaterImage;
	String remainingDesc;// 剩余时间描述(文案控制)

	String cPhoto;
	boolean isConfirmPic;
	String gotoPicUrl;// 点击“去参考图墙”button，跳转页面
	boolean isViewOriginPic;
	ArrayList<PhotoWallLargeViewListItemData> imgs;
	String mbook;
	/**
	 * Defaults to false when never set, unlike isEnd in PhotoWallListModel, which defaults to
	 * true.
	 */
	boolean isEnd;

	public int getRemainingTime() {
		return remainingTime;
	}

	public boolean isShowWaterImage() {
		return isShowWaterImage;
	}

	public String getRemainingDesc() {
		return StringUtil.getNonNullString(remainingDesc);
	}

	public String getcPhoto() {
		return StringUtil.getNonNullString(cPhoto);
	}

	public boolean isConfirmPic() {
		return isConfirmPic;
	}

	/**
	 * Returns the gotoPicUrl field despite the method's name.
	 */
	public String getOrderPhotoWallUrl() {
		return StringUtil.getNonNullString(gotoPicUrl);
	}

	public boolean isViewOriginPic() {
		return isViewOriginPic;
	}

	/**
	 * Creates and stores an empty list on the first call when imgs is null, so callers can iterate
	 * or add without a null check.
	 */
	public ArrayList<PhotoWallLargeViewListItemData> getImgs() {
		if (imgs == null) {
			imgs = new ArrayList<PhotoWallLargeViewListItemData>();
		}
		return imgs;
	}

	public String getMbook() {
		return StringUtil.getNonNullString(mbook);
	}

	public boolean isEnd() {
		return isEnd;
	}

}
