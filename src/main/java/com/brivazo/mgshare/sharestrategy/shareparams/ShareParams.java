package com.brivazo.mgshare.sharestrategy.shareparams;

/**
 * What one share carries. target names the channel ("weixinFriend", "weixinFriendQuan", "sinaWB",
 * "qq", "qzone") and comes back as the type of the share result.
 */
public class ShareParams {
	public String target;
	public String title;
	public String content;
	/** Tail appended after the link, e.g. "(来自-Uni)". */
	public String subContent;
	public String linkUrl;
	public String imgUrl;
}
