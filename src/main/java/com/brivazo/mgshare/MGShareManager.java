package com.brivazo.mgshare;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brivazo.mgshare.sharestrategy.ShareStrategy;
import com.brivazo.mgshare.sharestrategy.SinaShareStrategy;
import com.brivazo.mgshare.sharestrategy.SystemShareStrategy;
import com.brivazo.mgshare.sharestrategy.WXShareStrategy;
import com.brivazo.mgshare.sharestrategy.shareparams.ShareParams;
import com.brivazo.mgshare.sharestrategy.shareparams.SystemShareParams;

/**
 * Picks the strategy for a share's target and hands every result of the share in progress to
 * its listener: from the strategies, and from the activities the other apps answer to
 * (WXEntryActivity, SinaAuthAndResponseAct).
 */
public class MGShareManager {

	/**
	 * code: -1 success, 0 cancelled, 1 failed, 2 the target app is missing. type is the share's
	 * target.
	 */
	public interface ShareResultListerner {
		void onResult(int code, String msg, String type);
	}

	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private static final String QZONE_PACKAGE = "com.qzone";

	private static MGShareManager sInstance;

	private final Context mContext;
	private ShareResultListerner mListener;

	private MGShareManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * The context is read only when the manager is made, on the first share.
	 */
	public static synchronized MGShareManager instance(Context context) {
		if (sInstance == null) {
			sInstance = new MGShareManager(context);
		}
		return sInstance;
	}

	/**
	 * A link share: title, content, link and the image at imgUrl.
	 */
	public void share(Activity activity, ShareParams sp, ShareResultListerner listener) {
		mListener = listener;
		ShareStrategy strategy = getStrategy(activity, sp);
		if (strategy != null) {
			strategy.share(activity);
		}
	}

	/**
	 * An image share: only the bitmap is sent.
	 */
	public void shareBitmap(Activity activity, ShareParams sp, Bitmap bitmap,
			ShareResultListerner listener) {
		mListener = listener;
		ShareStrategy strategy = getStrategy(activity, sp);
		if (strategy != null) {
			strategy.shareBitmap(bitmap, activity);
		}
	}

	public void notifyShareResult(boolean isSuccess, int code, String msg, String type) {
		if (mListener != null) {
			mListener.onResult(code, msg, type);
		}
	}

	public static boolean checkApkExist(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * WeChat and Weibo have their SDKs; QQ and QZone get the system share to their app.
	 */
	private ShareStrategy getStrategy(Activity activity, ShareParams sp) {
		if ("weixinFriend".equals(sp.target) || "weixinFriendQuan".equals(sp.target)) {
			return new WXShareStrategy(sp, mContext);
		} else if ("sinaWB".equals(sp.target)) {
			return SinaShareStrategy.getInstance(sp, activity);
		} else if ("qq".equals(sp.target)) {
			return new SystemShareStrategy(toSystemParams(sp, QQ_PACKAGE, "QQ"), mContext);
		} else if ("qzone".equals(sp.target)) {
			return new SystemShareStrategy(toSystemParams(sp, QZONE_PACKAGE, "QQ空间"), mContext);
		}
		return null;
	}

	/**
	 * The system share carries one text: content, link and tail joined as the Weibo text is.
	 */
	private static SystemShareParams toSystemParams(ShareParams sp, String packageName, String appName) {
		SystemShareParams params = new SystemShareParams();
		params.target = sp.target;
		params.title = sp.title;
		params.content = nonNull(sp.content) + nonNull(sp.linkUrl) + nonNull(sp.subContent);
		params.subContent = sp.subContent;
		params.linkUrl = sp.linkUrl;
		params.imgUrl = sp.imgUrl;
		params.packageName = packageName;
		params.appName = appName;
		return params;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
