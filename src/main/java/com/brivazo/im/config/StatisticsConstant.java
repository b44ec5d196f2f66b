/*
 * Key names, values, page addresses and event ids for recording statistics: the message-type key
 * and its five values, three in-app page addresses, and click and send-failure event ids.
 */
package com.brivazo.im.config;

public class StatisticsConstant {
	// key
	public static final String KEY_IID = "iid";
	public static final String KEY_MESSAGE_TYPE = "IM_MESSAGE_TYPE";
	

	// value
	public static final String MESSAGE_TYPE_TEXT = "MESSAGE_TYPE_TEXT";
	public static final String MESSAGE_TYPE_IMAGE = "MESSAGE_TYPE_IMAGE";
	public static final String MESSAGE_TYPE_CARD = "MESSAGE_TYPE_CARD";
	public static final String MESSAGE_TYPE_AUDIO = "MESSAGE_TYPE_AUDIO";
	public static final String MESSAGE_TYPE_OTHER = "MESSAGE_TYPE_OTHER";
	
	// page
	public static final String PAGE_SINGLE_TALK_URL = "xdim://singletalk?userId=";
	public static final String PAGE_GROUP_TALK_URL = "xdim://grouptalk?groupId=";
	/**
	 * Takes no parameter, unlike the two talk pages above.
	 */
	public static final String PAGE_CREATE_GROUP_URL = "xdim://creategroup";

	// event
	public static class EventID {
		public static final String EVENT_TAKE_PHOTO_CLICK = "0x10000001"; // 拍照
		public static final String EVENT_PICK_PHOTO_CLICK = "0x10000002"; // 选择图片
		
		public static final String MESSAGE_EMOTION_IMAGE_CLICK = "0x10000005";
		public static final String MESSAGE_SEND_FAILED = "0x10000101";
	}
}
