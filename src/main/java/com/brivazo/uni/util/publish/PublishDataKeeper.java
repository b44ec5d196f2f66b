/*
 * Holds the publish page's state, namely the edited images, text content, progress type and
 * uploaded count, as a Serializable object that can be copied into another keeper. Progress moves
 * through the PROGRESS_TYPE values, and INVALID_TYPE means no publish is under way.
 * resetDataStatus turns an uploading or successful state into a stable one, and delImageCatche
 * deletes the edited image files on a background thread.
 */
package com.brivazo.uni.util.publish;

import com.brivazo.uni.util.FileUtil;
import com.brivazo.uni.util.picker.EditedImageData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布页信息保存器
 * 
 */
public class PublishDataKeeper implements Serializable {

	/**
	 * 发布状态转变时广播的action
	 */
	public static final String PUBLISH_PROGRESS_ACTION = "com.brivazo.uni.PUBLISH_PROGRESS_ACTION";
	
	/**
	 * 用于发布状态转变时，广播的intent内保存的状态的参数key
	 */
	public static final String PROGRESS_TYPE_KEY = "progress_type_key";
	
	/**
	 * Values held in mProgressingType. INVALID_TYPE sits outside this 1 to 4 range.
	 */
	public static final int PROGRESS_TYPE_PUBLISH = 1;
	public static final int PROGRESS_TYPE_UPLOADING = 2;
	public static final int PROGRESS_TYPE_FAILED = 3;
	public static final int PROGRESS_TYPE_SUCCESS = 4;
	
	/**
	 * 无效状态，不处于发布流程中
	 */
	public static final int INVALID_TYPE = -1;
	
	// 当前编辑的数据
	private List<EditedImageData> mImages;
	
	private int mProgressingType = INVALID_TYPE;
	
	private int mUploadedCount = 0;
	
	private String mContent;

	public PublishDataKeeper() {
		setmImages(null);
		setmProgressingType(INVALID_TYPE);
		setmUploadedCount(0);
		setmContent(null);
	}
	
	/**
	 * Uploading becomes failed and success becomes invalid, while publish, failed and invalid are
	 * left as they are.
	 */
	public void resetDataStatus(){
		if (mProgressingType == PROGRESS_TYPE_UPLOADING) {
			setmProgressingType(PROGRESS_TYPE_FAILED);
		} else if (mProgressingType == PROGRESS_TYPE_SUCCESS) {
			setmProgressingType(INVALID_TYPE);
		}
	}

	
	/**
	 * Copies the field values, but the image list is shared by reference, so later changes to
	 * either keeper's list show in both.
	 */
	public void setKeeper(PublishDataKeeper keeper) {
		setmImages(keeper.getmImages());
		setmProgressingType(keeper.getmProgressingType());
		setmUploadedCount(keeper.getmUploadedCount());
		setmContent(keeper.getmContent());
	}
	
	/**
	 * Null content is replaced by an empty string and stored, so callers never receive null.
	 * getmImages does the same with an empty list.
	 */
	public String getmContent() {
		if (mContent == null)
			mContent = "";
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public int getmProgressingType() {
		return mProgressingType;
	}

	public void setmProgressingType(int mUploadingType) {
		this.mProgressingType = mUploadingType;
	}

	public List<EditedImageData> getmImages() {
		if (mImages == null) {
			mImages = new ArrayList<EditedImageData>();
		}
		return mImages;
	}

	public void setmImages(List<EditedImageData> mImages) {
		this.mImages = mImages;
	}

	public int getmUploadedCount() {
		return mUploadedCount;
	}

	public void setmUploadedCount(int mUploadedCount) {
		this.mUploadedCount = mUploadedCount;
	}

	/**
	 * Returns at once. Deletion of each image's imagePathEdited file happens on a new thread,
	 * which reads mImages only when it runs.
	 */
	public synchronized void delImageCatche() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (mImages != null) {// 删除缓存
					List<String> imgs = new ArrayList<String>();
					for (EditedImageData data : mImages) {
						imgs.add(data.imagePathEdited);
					}
					FileUtil.delFileList(imgs);
				}
			}

		}).start();

	}
}
