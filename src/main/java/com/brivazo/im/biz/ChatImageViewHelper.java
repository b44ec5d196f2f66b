/*
 * Keeps a process-wide list of image messages ordered by creation time, oldest first. Each add
 * skips an item already present and re-sorts the whole list. Adds and clears are synchronized, but
 * getImageMessageList returns the live list without locking.
 */
package com.brivazo.im.biz;

import com.brivazo.im.entity.ImageMessage;
import com.brivazo.im.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChatImageViewHelper {
	private static final String TAG = "ChatImageViewHelper";
	
	private static ChatImageViewHelper instance = new ChatImageViewHelper();

	public static ChatImageViewHelper getInstance() {
		return instance;
	}
	
	//图片消息列表---必须清理
	/** 图片列表 */
	private volatile ArrayList<ImageMessage> imageList = new ArrayList<>();

	// 排序规则是按时间遍历，时间小的在前面
	private static final Comparator<ImageMessage> comparator = new Comparator<ImageMessage>() {
		@Override
		public int compare(ImageMessage image1, ImageMessage image2) {
			// Long.compare avoids the overflow that subtracting times could cause. Equal times
			// return 0, and because Collections.sort is stable, they keep their insertion order.
			return Long.compare(image1.getCreatedTime(), image2.getCreatedTime());
		}
	};

	public synchronized void addToImageMessageList(ImageMessage item) {
		try {
			// contains uses ImageMessage.equals, so what counts as a duplicate depends on how that
			// class defines equality.
			if (!imageList.contains(item)) {
				imageList.add(item);
				Collections.sort(imageList, comparator);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	public ArrayList<ImageMessage> getImageMessageList() {
		return imageList;
	}

	/**
	 * 清除图片缓存
	 */
	public synchronized void clearImageMessageList() {
		imageList.clear();
	}
}
