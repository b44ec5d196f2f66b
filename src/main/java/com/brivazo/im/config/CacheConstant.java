/*
 * String keys for the instant-messaging caches: account and shop identifiers, the user list, last
 * messages, the previous message id and the goods list.
 */
package com.brivazo.im.config;

public class CacheConstant {
	// user account info cache
	public static final String VERSION = "im_version";
	public static final String SHOP_ID = "im_shop_id";
	public static final String SHOP_ITEM_ID = "im_shop_item_id";
	public static final String SHOP_GOODS_ID = "im_shop_goods_id";

	// im cache
	public static final String FRIEND_ID_LIST = "im_users";
	/**
	 * Holds the same key string as FRIEND_ID_LIST, so both names address one cache entry.
	 */
	public static final String USERS = "im_users";
	public static final String LAST_MESSAGES = "im_last_message";
	public static final String PRE_MSG_ID = "im_pre_msg_id";
	//goods cache
	public static final String GOODS_LIST = "im_goods_list";

}
