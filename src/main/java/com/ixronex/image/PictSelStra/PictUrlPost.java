/*
 * Parses a variant suffix such as "300x300.90.webp" into a size key, a quality and a format.
 * PictUrlPostKey holds width, height and cut property. Keys compare equal by those three values,
 * and ifMatch tests whether two widths are within 20% of each other. When parsing fails, the post
 * is flagged invalid rather than throwing.
 */
package com.ixronex.image.PictSelStra;

public class PictUrlPost {

	boolean isPostValid;
	int qualit;
	public String format;
	PictUrlPostKey pictUrlPostKey;
	public static final int DefaultQuality = 81;
	/**
	 * Cut property used when a suffix has only size and format.
	 */
	public static final String DefaultCutProp = "NNNNN";

	public String OriPostString;

	public static class PictUrlPostKey {
		public String keyString;
		int compWidth;
		int compHeight;
		public String cutProp;
		boolean isValid;
		/**
		 * "0x0" splits into only two parts, so this shared placeholder key is always invalid.
		 */
		public static final PictUrlPostKey InvalidKey = new PictUrlPostKey("0x0");
		public static final double DiffRate = 0.2;

		public PictUrlPostKey(String key) {
			compWidth = -1;
			compHeight = -1;
			cutProp = "";
			isValid = true;
			keyString = "";

			if (key == null || key.length() == 0) {
				isValid = false;
				return;
			}
			keyString = key;
			ParseKey();
		}

		@Override
		public PictUrlPostKey clone() {
			return new PictUrlPostKey(this.keyString);
		}

		/**
		 * Splitting on 'x', space or '.' must yield exactly 3 parts. Example: "300x200.NNNNN"
		 * gives width 300 and cutProp NNNNN. Because 300 differs from 200, the height is stored as
		 * 999.
		 */
		void ParseKey() {
			try {
				String[] tmp = keyString.split("[x \\.]");
				if (tmp == null || tmp.length != 3) {
					isValid = false;
					return;
				}
				compWidth = Integer.parseInt(tmp[0]);
				compHeight = Integer.parseInt(tmp[1]);
				if (compWidth != compHeight) {
					compHeight = 999;
				}
				cutProp = tmp[2];
				isValid = true;
			} catch (Throwable t) {
				isValid = false;
			}
		}

		public int getCompHeight() {
			return compHeight;
		}

		public int getCompWidth() {
			return compWidth;
		}

		public String getCutProp() {
			return cutProp;
		}

		/**
		 * Rebuilds keyString from the new values without the 999 height rule of ParseKey. It
		 * refuses invalid keys and non-positive sizes.
		 */
		public boolean setWidthAndHeight(int w, int h) {
			if (IsValid() && w > 0 && h > 0) {
				compHeight = h;
				compWidth = w;
				keyString = compWidth + "x" + compHeight + "." + cutProp;
				return true;
			} else {
				return false;
			}

		}

		/**
		 * keyString is ignored, so keys that parse to the same values are equal and hash alike.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			PictUrlPostKey that = (PictUrlPostKey) o;

			return compWidth == that.compWidth && compHeight == that.compHeight
					&& (cutProp != null ? cutProp.equals(that.cutProp) : that.cutProp == null);
		}

		@Override
		public int hashCode() {
			int result = compWidth;
			result = 31 * result + compHeight;
			result = 31 * result + (cutProp != null ? cutProp.hashCode() : 0);
			return result;
		}

		public boolean IsValid() {
			return isValid;
		}

		@Override
		public String toString() {
			return "PictUrlPostKey{" +
					"compHeight=" + compHeight +
					", compWidth=" + compWidth +
					", cutProp='" + cutProp + '\'' +
					", isValid=" + isValid +
					", key='" + keyString + '\'' +
					'}';
		}

		/**
		 * Compares only widths, relative to this key. With this width 500, an input of 580 gives
		 * 0.16 and matches, while 620 gives 0.24 and does not.
		 */
		public boolean ifMatch(PictUrlPostKey in) {
			return IsValid() &&
					in.IsValid() &&
					compWidth > 0 && compHeight > 0 &&
					Math.abs(in.compWidth / (double) compWidth - 1) < DiffRate;
		}
	}

	public PictUrlPost(String OriPost) {
		format = "";
		qualit = -1;
		pictUrlPostKey = PictUrlPostKey.InvalidKey;
		isPostValid = true;
		OriPostString = "";

		OriPostString = OriPost;
		if (OriPostString == null || OriPostString.length() == 0) {
			isPostValid = false;
			return;
		}
		parseCompInfo();
	}

	/**
	 * After parsing OriPost, OriPostString is replaced by key. clone() and URLs built from
	 * OriPostString therefore use key.
	 */
	public PictUrlPost(String OriPost, String key) {
		format = "";
		qualit = -1;
		pictUrlPostKey = PictUrlPostKey.InvalidKey;
		isPostValid = true;
		OriPostString = "";

		OriPostString = OriPost;
		if (OriPostString == null || OriPostString.length() == 0) {
			isPostValid = false;
		} else {
			parseCompInfo();
		}
		OriPostString = key;
	}

	/**
	 * Re-parses OriPostString, so the clone gets a fresh PictUrlPostKey rather than sharing this
	 * one's.
	 */
	@Override
	public PictUrlPost clone() {
		return new PictUrlPost(this.OriPostString);

	}

	/**
	 * Examples: "200x200.jpg" gives cutProp NNNNN, quality 81 and format jpg. "200x200.90.webp"
	 * gives cutProp 90, quality 81 and format webp. "200x200.c.90.webp" gives cutProp c, quality
	 * 90 and format webp. Any other part count is invalid.
	 */
	void parseCompInfo() {
		try {
			String[] tmp = OriPostString.split("[x \\.]");
			if (tmp.length == 3) {
				final String key = tmp[0] + "x" + tmp[1] + "." + DefaultCutProp;
				pictUrlPostKey = new PictUrlPostKey(key);
				qualit = DefaultQuality;
				format = tmp[2];
				isPostValid = true;
			} else if (tmp.length == 4) {
				final String key = tmp[0] + "x" + tmp[1] + "." + tmp[2];
				pictUrlPostKey = new PictUrlPostKey(key);
				qualit = DefaultQuality;
				format = tmp[3];
				isPostValid = true;
			} else if (tmp.length == 5) {
				final String key = tmp[0] + "x" + tmp[1] + "." + tmp[2];
				pictUrlPostKey = new PictUrlPostKey(key);
				qualit = Integer.parseInt(tmp[3]);
				format = tmp[4];
				isPostValid = true;
			} else {
				isPostValid = false;
			}
			if (pictUrlPostKey != null && !pictUrlPostKey.IsValid()) {
				isPostValid = false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			isPostValid = false;
		}

	}

	@Override
	public String toString() {
		return "PictUrlPost{" +
				"format='" + format + '\'' +
				", qualit=" + qualit +
				", pictUrlPostKey=" + pictUrlPostKey +
				", isPostValid=" + isPostValid +
				", OriPostString='" + OriPostString + '\'' +
				'}';
	}

	/**
	 * Also requires the key to be valid, so the shared InvalidKey placeholder always fails.
	 */
	public boolean isPostValid() {
		return pictUrlPostKey != null && isPostValid && pictUrlPostKey.IsValid();
	}

	public int getQualit() {
		return qualit;
	}

	public String getFormat() {
		return format;
	}

	public PictUrlPostKey getPictUrlPostKey() {
		return pictUrlPostKey;
	}

}
