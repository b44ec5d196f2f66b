/*
 * Rewrites image URLs on the configured picture domains into URLs for a resized variant, so the
 * loader fetches a smaller copy. getCompurl passes the URI to getCompUrlWithWidth, which may first
 * drop the query of whitelisted URLs, then applies the debug host rewrite and parses the path with
 * PictUrlParse. It then asks the shared PictStrategy for candidate configs matching the requested
 * width and crop type, and returns the first candidate that Picasso already has cached. If none is
 * cached it builds a suffix from the chosen item. The static lruCache, shared by all instances,
 * records a backup-quality URL for each URL returned while the device is offline.
 */
package com.ixronex.image.PictSelStra;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.WindowManager;

import com.ixronex.image.data.PicConfig;
import com.ixronex.image.data.PicSubConfig;
import com.norsavex.CacheDecorateFactory;
import com.norsavex.PicConfigProvider;
import com.squareup.picasso.NetStatusUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Utils;

public class PictUrlHandler {

	Context mContext;

	public static final int DefaultWidth = -1;
	public static final int DefaultHeight = -1;

	/**
	 * mHeight is set only in the constructor: 999 for Adapt, equal to the width for Crop, and 0
	 * for any other type. mWidth can be overwritten by getCompUrlWithWidth with the original image
	 * width, and that value persists for later calls on the same instance.
	 */
	int mWidth, mHeight;

	ImageCalculateUtils.ImageCodeType mCropType;

	/**
	 * Both configs are read once at construction. With a null mPicSubConfig, getCompUrlWithWidth
	 * returns every URL unchanged.
	 */
	PicConfig mPicConfig;
	PicSubConfig mPicSubConfig;

	public PictUrlHandler(Context mContext, int mWidth,
			ImageCalculateUtils.ImageCodeType mCropType) {
		this.mWidth = mWidth;
		this.mContext = mContext;
		this.mCropType = mCropType;

		mPicConfig = PicConfigProvider.getInstance().getPicConfig();
		mPicSubConfig = PicConfigProvider.getInstance().getPicSubConfig();

		if (ImageCalculateUtils.ImageCodeType.Adapt == mCropType) {
			mHeight = 999;
		} else if (ImageCalculateUtils.ImageCodeType.Crop == mCropType) {
			mHeight = this.mWidth;
		}

	}

	public PictUrlHandler(Context mContext, int mWidth) {
		this(mContext, mWidth, ImageCalculateUtils.ImageCodeType.Adapt);
	}

	/**
	 * A null input is returned as null. Any failure inside the delegate also yields the input URI
	 * unchanged.
	 */
	public Uri getCompurl(Uri oriUri, boolean needRemoveUriTag) {
		if (oriUri != null) {

			/*******************************
			 * strategy
			 ******************************/
			return getCompUrlWithWidth(oriUri, needRemoveUriTag);

		}
		return oriUri;
	}

	/**
	 * Returns false only when the URL is an original-only path whose pixel count exceeds 2.25
	 * times the screen area. Example: on a 1080x1920 screen the limit is 1080*1.5*1920*1.5 =
	 * 4,665,600, so a 3000x2000 original (6,000,000 pixels) gives false and a 2000x2000 one gives
	 * true.
	 */
	public static boolean protectOOM(Context context, String oriUri) {
		boolean result = true;
		PictUrlParse parser = new PictUrlParse(oriUri);
		String tmp = parser.oriPath;
		// An invalid URL, or one that already carries a variant suffix, skips the check and
		// returns true.
		if (parser.isValid() && parser.ifOnlyOriPath) {
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			int w = wm.getDefaultDisplay().getWidth();
			int h = wm.getDefaultDisplay().getHeight();
			boolean ifOOM = parser.oriWidth * parser.oriHeight >
					w * 1.5 * h * 1.5;
			if(ifOOM){
				result = false;
			}
		}
		return result;

	}
	/**
	 * Uses a plain substring test, so a configured domain appearing anywhere in the URL string
	 * counts as a match.
	 */
	private boolean isPicDomain(String uri) {
		if (mPicSubConfig == null || mPicSubConfig.domain == null) {
			return false;
		}
		for (String str : mPicSubConfig.domain) {
			if (uri.contains(str)) {
				return true;
			}
		}
		return false;
	}

	private Uri getCompUrlWithWidth(Uri oriUri, boolean needRemoveUriTag) {
		try {
			if (mPicSubConfig == null || oriUri == null || TextUtils.isEmpty(oriUri.toString())) {
				return oriUri;
			}
			String orgStr = oriUri.toString();
			if (!isPicDomain(orgStr)) {
				return oriUri;
			}

			// A whitelisted URL gets no variant; only its query is stripped. "a?b" becomes "a". A
			// URL with no '?', or with more than one, is re-parsed unchanged.
			if (needRemoveUriTag && mPicSubConfig.whiteList != null) {
				for (String uri : mPicSubConfig.whiteList) {
					if (orgStr.contains(uri)) {
						String[] ret = orgStr.split("\\?");
						if (ret.length == 2) {
							return Uri.parse(ret[0]);
						} else {
							return Uri.parse(orgStr);
						}
					}
				}
			}

			// The debug rewrite has to happen before parsing, so that the parsed oriPath, and
			// therefore the returned URL, points at the debug host.
			orgStr = getDebugCDNUrl(orgStr);
			PictUrlParse parser = new PictUrlParse(orgStr);
			// Example: a 1200x800 jpg original with no requested width sets mWidth to 1200. An
			// original 500 or fewer pixels wide, or any gif, leaves mWidth at 0 or below, so the
			// next block is skipped and the URL is returned unchanged.
			if (!"gif".equals(parser.oriFormat) && parser.ifOnlyOriPath && mWidth <= 0 && parser.oriWidth > 500) {
				mWidth = parser.oriWidth;
			}

			if (mWidth > 0 && PictStrategy.instance().getPreConfig() != null) {
				String tmp = parser.oriPath;
				if (parser.isValid()) {
					// With width 300 the key string is "300x999." for Adapt and "300x300." for
					// Crop, each followed by the crop type's string form.
					PictUrlPost.PictUrlPostKey key = new PictUrlPost.PictUrlPostKey(mWidth + "x" + mHeight + "." + mCropType);
					PictStrategy.instance().setNetworkType(NetStatusUtil.getCurrentNetType(mContext));
					PictStrategy.MatchPictResult result = PictStrategy.instance().getMatchPict(key, false);
					if (result.isValid()) {
						String OriFormat = Utils.formatTransform(parser.oriFormat);
						// Below API 17 a webp request is turned into png. makeMiniUrl applies the
						// same rule to every candidate it builds.
						if ("webp".equals(OriFormat) && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							OriFormat = "png";
						}
						// Candidates are probed in list order. The first URL that Picasso reports
						// as cached is returned, even if its size or quality differs from the
						// chosen item.
						for (PictStrategy.PictConfigItem item : result.pictConfigItems) {
							tmp = makeMiniUrl(parser.oriPath, item, OriFormat);
							if (Picasso.with(mContext).checkIfCached(tmp)) {
								return Uri.parse(tmp);
							}
						}
						PictStrategy.PictConfigItem item = result.pictConfigItems.get(result.resultIndex);

						PictStrategy.PictConfigItem nextItem = result.pictConfigItems.get(result.restIndex);
						// Example: oriPath ".../_k_800x600.jpg", compWidth 300 and quality 90 give
						// ".../_k_800x600.jpg_300x300.<code>.90.jpg" for Crop. backupUrl differs
						// only in taking the quality from the restIndex item.
						String newUrl = item.pictUrlPost.getPictUrlPostKey().compWidth + "x" + item.pictUrlPost.getPictUrlPostKey().compWidth + "." + mCropType.getCodeType() + "." + item.pictUrlPost.getQualit() + "." + OriFormat;
						String backupUrl = item.pictUrlPost.getPictUrlPostKey().compWidth + "x" + item.pictUrlPost.getPictUrlPostKey().compWidth + "." + mCropType.getCodeType() + "." + nextItem.pictUrlPost.getQualit() + "." + OriFormat;
						if (ImageCalculateUtils.ImageCodeType.Adapt == mCropType) {
							newUrl = item.pictUrlPost.getPictUrlPostKey().compWidth + "x999." + mCropType.getCodeType() + "." + item.pictUrlPost.getQualit() + "." + OriFormat;
							backupUrl = item.pictUrlPost.getPictUrlPostKey().compWidth + "x999." + mCropType.getCodeType() + "." + nextItem.pictUrlPost.getQualit() + "." + OriFormat;
						}

						// When offline, or when the network type is unknown, the returned URL is
						// mapped to its backup-quality URL in the shared cache. The cache is
						// created on the first such call.
						if (NetStatusUtil.currentNetType == NetStatusUtil.NetworkType.NONE || NetStatusUtil.currentNetType == null) {
							if (lruCache == null) {
								lruCache = new LruCache<String, String>(100 * 1024);
							}
							lruCache.put(parser.oriPath + "_" + newUrl, parser.oriPath + "_" + backupUrl);
						}

						return Uri.parse(parser.oriPath + "_" + newUrl);

					}
				}
			}
		} catch (Throwable e) {
		}
		// Reached through every skipped branch and after any swallowed Throwable, such as an
		// out-of-range index into pictConfigItems.
		return oriUri;
	}

	static final int DefaultDpi = 320;

	/**
	 * The cache is shared by all handlers. With LruCache's default entry size of 1, the limit of
	 * 100*1024 counts entries, not bytes.
	 */
	public static LruCache<String, String> lruCache;

	private String makeMiniUrlMayBackup(String url, PictStrategy.PictConfigItem item, PictStrategy.PictConfigItem nextItem, String forceFormat) {
		String format = item.pictUrlPost.format;

		if (!TextUtils.isEmpty(forceFormat)) {
			format = forceFormat;
		}

		String newUrl = item.pictUrlPost.getPictUrlPostKey().compWidth + "x" + item.pictUrlPost.getPictUrlPostKey().compWidth + "." + mCropType.getCodeType() + "." + item.pictUrlPost.getQualit() + "." + format;
		if (ImageCalculateUtils.ImageCodeType.Adapt == mCropType) {
			newUrl = item.pictUrlPost.getPictUrlPostKey().compWidth + "x999." + mCropType.getCodeType() + "." + item.pictUrlPost.getQualit() + "." + format;
		}

		if (NetStatusUtil.currentNetType == NetStatusUtil.NetworkType.NONE || NetStatusUtil.currentNetType == null) {
			String backupUrl = item.pictUrlPost.getPictUrlPostKey().compWidth + "x" + item.pictUrlPost.getPictUrlPostKey().compWidth + "." + mCropType.getCodeType() + "." + nextItem.pictUrlPost.getQualit() + "." + format;
			if (ImageCalculateUtils.ImageCodeType.Adapt == mCropType) {
				backupUrl = item.pictUrlPost.getPictUrlPostKey().compWidth + "x999." + mCropType.getCodeType() + "." + nextItem.pictUrlPost.getQualit() + "." + format;
			}

			if (lruCache == null) {
				lruCache = new LruCache<String, String>(100 * 1024);
			}
			lruCache.put(url + "_" + newUrl, url + "_" + backupUrl);

		}
		return url + "_" + newUrl;
	}

	/**
	 * Builds the same suffix that getCompUrlWithWidth returns, but with this candidate's width and
	 * quality. It is used only to probe Picasso's cache. A non-empty forceFormat overrides the
	 * item's own format.
	 */
	private String makeMiniUrl(String url, PictStrategy.PictConfigItem item, String forceFormat) {
		String format = item.pictUrlPost.format;

		if (!TextUtils.isEmpty(forceFormat)) {
			format = forceFormat;
		}

		if ("webp".equals(format) && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			format = "png";
		}
		String newUrl = item.pictUrlPost.getPictUrlPostKey().compWidth + "x" + item.pictUrlPost.getPictUrlPostKey().compWidth + "." + mCropType.getCodeType() + "." + item.pictUrlPost.getQualit() + "." + format;
		if (ImageCalculateUtils.ImageCodeType.Adapt == mCropType) {
			newUrl = item.pictUrlPost.getPictUrlPostKey().compWidth + "x999." + mCropType.getCodeType() + "." + item.pictUrlPost.getQualit() + "." + format;
		}

		return url + "_" + newUrl;
	}

	private Uri getCompUrlWithNoWidth(Uri oriUri) {
		try {
			String url = oriUri.toString();
			url = getDebugCDNUrl(url);
			PictUrlParse parser = new PictUrlParse(url);
			if (PictStrategy.instance().getPreConfig() != null) {
				if (!parser.ifOnlyOriPath) {
					String oriUrl = parser.oriPath;
					if (parser.isValid()) {
						PictUrlPost post = parser.pictUrlPost.clone();
						if (post.isPostValid()) {
							if (post.getPictUrlPostKey().getCompHeight() != 999 && post.getPictUrlPostKey().getCompHeight() != 9999)
								changePost(post);
							PictStrategy.instance().setNetworkType(NetStatusUtil.getCurrentNetType(mContext));
							PictStrategy.MatchPictResult result = PictStrategy.instance().getMatchPict(post.getPictUrlPostKey(), true);

							if (result.isValid()) {
								CacheDecorateFactory.getCacheDecorate(mContext, CacheDecorateFactory.getCurrentCacheType());
								for (PictStrategy.PictConfigItem item : result.pictConfigItems) {
									url = oriUrl + "_" + item.pictUrlPost.OriPostString;
									Bitmap bmp = Picasso.with(mContext).getMemoryCacheBitmap(url);
									if (bmp != null) {
										return Uri.parse(url);
									}
								}
								PictStrategy.PictConfigItem item = result.pictConfigItems.get(result.resultIndex);
								return Uri.parse(oriUrl + "_" + item.pictUrlPost.OriPostString);
							}
						}
					}
				}
			}
		} catch (Throwable e) {
		}
		return oriUri;
	}

	void changePost(PictUrlPost post) {
		if (mWidth > 0 && mHeight > 0) {
			post.getPictUrlPostKey().setWidthAndHeight(mWidth, mHeight);
		} else {
			int tmpH = post.getPictUrlPostKey().getCompHeight();
			int tmpW = post.getPictUrlPostKey().getCompWidth();
			if (mWidth != DefaultWidth && mHeight == DefaultHeight) {
				mHeight = (mWidth / tmpW) * tmpH;
				post.getPictUrlPostKey().setWidthAndHeight(mHeight, mHeight);
			} else {
				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
				double rate = dm.densityDpi / (double) DefaultDpi;
				tmpH = (int) (tmpH * rate);
				tmpW = (int) (tmpW * rate);
				post.getPictUrlPostKey().setWidthAndHeight(tmpW, tmpH);
			}
		}
	}

	private String getDebugCDNUrl(String url) {
		boolean isDebugCDN = Picasso.with(mContext).isDebugMode();
		if (isDebugCDN && !TextUtils.isEmpty(url) && mPicSubConfig != null && mPicSubConfig.domain != null && !TextUtils.isEmpty(mPicSubConfig.debugUrl)) {
			for (String str : mPicSubConfig.domain) {
				if (url.contains(str)) {
					String[] arr = url.split(str);
					url = mPicSubConfig.debugUrl + arr[arr.length - 1];
					break;
				}
			}
		}

		return url;
	}

}
