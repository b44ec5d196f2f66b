package com.ixronex.image.PictSelStra;

import android.content.Context;

import com.ixronex.image.WebImageView;

/**
 * Matches an image URL to the size a view shows it at, and builds the thumb suffix of a URL.
 */
public class ImageCalculateUtils {

	/**
	 * How the image server fits the image into the requested size: Adapt keeps the ratio, Crop
	 * cuts it square.
	 */
	public enum ImageCodeType {
		Adapt("adapt"), Crop("crop");

		private final String mCodeType;

		ImageCodeType(String codeType) {
			mCodeType = codeType;
		}

		public String getCodeType() {
			return mCodeType;
		}
	}

	public static class MatchResult {
		public String matchUrl;
		public int matchWidth;
		public int matchHeight;

		public String getMatchUrl() {
			return matchUrl;
		}

		public void setMatchUrl(String matchUrl) {
			this.matchUrl = matchUrl;
		}

		public int getMatchWidth() {
			return matchWidth;
		}

		public void setMatchWidth(int matchWidth) {
			this.matchWidth = matchWidth;
		}

		public int getMatchHeight() {
			return matchHeight;
		}

		public void setMatchHeight(int matchHeight) {
			this.matchHeight = matchHeight;
		}
	}

	/**
	 * Gives path plus "_WxH.code.quality.format", the post form PictUrlParse reads back.
	 */
	public static String generateThumbSuffix(String path, ImageCodeType imageCodeType, String width, String height, boolean webp) {
		return path + "_" + width + "x" + height + "." + imageCodeType.getCodeType() + "." + PictUrlPost.DefaultQuality
				+ "." + (webp ? "webp" : "jpg");
	}

	public static MatchResult getUrlMatchResult(Context context, String url, int width, int height, ImageCodeType imageCodeType) {
		WebImageView.MatchResult viewResult = WebImageView.getUrlMatchResult(context, url, width, height, imageCodeType);
		MatchResult result = new MatchResult();
		result.setMatchUrl(viewResult.getMatchUrl());
		result.setMatchWidth(viewResult.getMatchWidth());
		result.setMatchHeight(viewResult.getMatchHeight());
		return result;
	}

	public static MatchResult getUrlMatchWidthResult(Context context, String url, int width) {
		return getUrlMatchResult(context, url, width, WebImageView.IMAGE_HEIGHT_ADAPTER_ITSELF, ImageCodeType.Adapt);
	}
}
