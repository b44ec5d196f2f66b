/*
 * Model for a startup response whose Result holds allowed URLs, extra links, version and
 * update-prompt data, a hotfix entry and a localization file descriptor. Each getter that returns
 * a nested object or list creates an empty one when the field is null and stores it. Callers can
 * therefore chain calls such as getResult().getVersionInfo().getUpdatePop().getTitle() without
 * null checks, and edits to the returned object persist. String getters pass through
 * StringUtil.getNonNullString instead of returning the field directly.
 */
package com.brivazo.uni.data.base;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class WelcomeBaseData extends MGBaseData implements Serializable {
	private Result result;

	public Result getResult() {
		if (result == null) {
			result = new Result();
		}
		return result;
	}

	public static class Hotfix implements Serializable {
		/**
		 * Package-private, so code in this package can read the raw values and bypass
		 * getNonNullString.
		 */
		String url;
		String hashValue;

		public String getUrl() {
			return StringUtil.getNonNullString(url);
		}

		public String getHashValue() {
			return StringUtil.getNonNullString(hashValue);
		}
	}

	public static class LocJson implements Serializable {
		String locUrl;
		String locMD5;
		/**
		 * A primitive, so if it is left unset it reads as 0 rather than null.
		 */
		int locVer;

		public int getLocVer() {
			return locVer;
		}

		public String getLocUrl() {
			return StringUtil.getNonNullString(locUrl);
		}

		public String getLocMD5() {
			return StringUtil.getNonNullString(locMD5);
		}
	}

	public static class UpdatePop implements Serializable {
		private String title;
		private String msg;
		private String leftBtn;
		private String rightBtn;

		public String getTitle() {
			return StringUtil.getNonNullString(title);
		}

		public String getMsg() {
			return StringUtil.getNonNullString(msg);
		}

		public String getLeftBtn() {
			return StringUtil.getNonNullString(leftBtn);
		}

		public String getRightBtn() {
			return StringUtil.getNonNullString(rightBtn);
		}
	}

	public static class VersionInfo implements Serializable {
		private int ver;
		private UpdatePop updatePop;
		private String updateUrl;
		/**
		 * needUpdate and fouceUpdate are independent booleans; nothing here ties one to the other.
		 */
		private boolean needUpdate;
		private boolean fouceUpdate;
		private String updateFileMd5;

		public int getVer() {
			return ver;
		}

		public UpdatePop getUpdatePop() {
			if (updatePop == null) {
				updatePop = new UpdatePop();
			}
			return updatePop;
		}

		public String getUpdateUrl() {
			return StringUtil.getNonNullString(updateUrl);
		}

		public boolean isNeedUpdate() {
			return needUpdate;
		}

		public boolean isFouceUpdate() {
			return fouceUpdate;
		}

		public String getUpdateFileMd5() {
			return StringUtil.getNonNullString(updateFileMd5);
		}
	}

	public static class Result implements Serializable {
		private ArrayList<String> whiteUrls;
		private Extra extra;
		private VersionInfo versionInfo;
		private Hotfix hotfix;
		private LocJson locJson;

		public static class Extra implements Serializable {
			private String userProtocol;
			private String mgjRegisterUrl;

			public String getUserProtocol() {
				return StringUtil.getNonNullString(userProtocol);
			}

			public String getMgjRegisterUrl() {
				return StringUtil.getNonNullString(mgjRegisterUrl);
			}
		}

		public Hotfix getHotfix() {
			if (hotfix == null) {
				hotfix = new Hotfix();
			}
			return hotfix;
		}

		public LocJson getLocJson() {
			if (locJson == null) {
				locJson = new LocJson();
			}
			return locJson;
		}

		/**
		 * Returns the stored list itself, so adding to it changes this Result.
		 */
		public ArrayList<String> getWhiteUrls() {
			if (whiteUrls == null) {
				whiteUrls = new ArrayList<String>();
			}
			return whiteUrls;
		}

		public Extra getExtra() {
			if (extra == null) {
				extra = new Extra();
			}
			return extra;
		}

		/**
		 * The only setter in this file. Passing null is allowed, because getExtra then builds and
		 * stores a fresh empty Extra.
		 */
		public void setExtra(Extra extra) {
			this.extra = extra;
		}

		public VersionInfo getVersionInfo() {
			if (versionInfo == null) {
				versionInfo = new VersionInfo();
			}
			return versionInfo;
		}
	}
}
