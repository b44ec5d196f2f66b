package com.brivazo.mgshare;

import android.app.Activity;
import android.graphics.Bitmap;

import com.brivazo.mgshare.sharestrategy.shareparams.ShareParams;

/**
 * The share calls the app makes. target: "weixinFriend", "weixinFriendQuan", "sinaWB", "qq",
 * "qzone"; the result comes back to listener with target as its type.
 */
public class MGShareUtils {

	public static void share(Activity activity, String target, String title, String content,
			String subContent, String linkUrl, String imgUrl,
			MGShareManager.ShareResultListerner listener) {
		ShareParams sp = new ShareParams();
		sp.target = target;
		sp.title = title;
		sp.content = content;
		sp.subContent = subContent;
		sp.linkUrl = linkUrl;
		sp.imgUrl = imgUrl;
		MGShareManager.instance(activity).share(activity, sp, listener);
	}

	public static void share(Activity activity, String target, Bitmap bitmap,
			MGShareManager.ShareResultListerner listener) {
		ShareParams sp = new ShareParams();
		sp.target = target;
		MGShareManager.instance(activity).shareBitmap(activity, sp, bitmap, listener);
	}
}
