/*
 * Breaks an image URL into its original path, the original size and format it declares, and an
 * optional variant suffix. A regex finds the "_key_WxH.ext" segment. The part after the size, if
 * any, is handed to PictUrlPost. Parse errors never throw; they clear the validity flag, which
 * isValid combines with the suffix's own validity.
 */
package com.ixronex.image.PictSelStra;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PictUrlParse {

	private boolean isValid;

	/**
	 * Matches "_" plus an 18 to 37 character alphanumeric key, "_WxH.ext", and optionally a suffix
	 * "_WxH[.parts].ext". An example is "_<key>_800x600.jpg_300x300.90.webp".
	 */
	private final String URL_REX = "_[a-zA-Z0-9]{18,37}_\\d+x\\d+\\.[a-zA-Z]+(_\\d+x\\d+(\\.\\S+){0,1}\\.[a-zA-Z]+){0,1}";
	public String fullPath;

	public PictUrlPost pictUrlPost = null;

	Pattern pattern = Pattern.compile(URL_REX);
	Pattern p = Pattern.compile("[a-zA-Z0-9]{18,37}");

	public String oriPath;
	public boolean ifOnlyOriPath;

	public int oriWidth;
	public int oriHeight;
	public String oriFormat;

	public PictUrlParse(String imagePath) {
		oriPath = "";
		ifOnlyOriPath = false;
		fullPath = "";
		oriWidth = -1;
		oriHeight = -1;
		oriFormat = "";

		isValid = true;
		if (imagePath == null || imagePath.length() == 0) {
			fullPath = "";
			setInvalid();
			return;
		}
		fullPath = imagePath;
		try {
			String key = matchCDNKey(imagePath);
			if (key == null || "".equals(key)) {
				setInvalid();
			} else {
				// Without a suffix the split gives ["", key, "800x600.jpg"], which has 3 parts.
				// With a suffix a fourth part follows, and subPath[3] is taken as the suffix.
				String[] subPath = key.split("_");
				if (subPath.length == 3) {
					ifOnlyOriPath = true;
					oriPath = fullPath;

					parseOriPathSize(subPath[2]);
					pictUrlPost = new PictUrlPost("");
					if (!isMatch(subPath[1])) {
						isValid = false;
					}

				} else {
					ifOnlyOriPath = false;
					// oriPath keeps everything before the matched segment plus the key and size,
					// dropping the variant suffix.
					String[] firstUrl = fullPath.split(Pattern.quote(key));
					oriPath = firstUrl[0] + "_" + subPath[1] + "_" + subPath[2];
					parseOriPathSize(subPath[2]);

					pictUrlPost = new PictUrlPost(subPath[3]);

					if (!isMatch(subPath[1])) {
						isValid = false;
					}
				}
				// Sizes are still -1 when parseOriPathSize failed, so this also catches malformed
				// size text.
				if (oriWidth < 0 || oriHeight < 0) {
					setInvalid();
				}
			}
		} catch (Exception e) {
			setInvalid();
		}
	}

	private boolean isMatch(String oriKey) {
		Matcher m = p.matcher(oriKey);
		return m.find();
	}

	private String matchCDNKey(String imagePath) {
		Matcher matcher = pattern.matcher(imagePath);
		if (matcher.find()) {
			return matcher.group(0);
		}
		return null;
	}

	/**
	 * Example: "800x600.jpg" sets format jpg, width 800 and height 600. "800x600" with no
	 * extension, or "800.jpg" with no 'x', marks the parse invalid.
	 */
	void parseOriPathSize(String rool) {
		if (rool == null) {
			setInvalid();
			return;
		}
		String[] tmp = rool.split("\\.");
		if (tmp.length != 2) {
			setInvalid();
			return;
		}

		oriFormat = tmp[1];
		String[] size = tmp[0].split("x");
		if (size.length < 2) {
			setInvalid();
		} else {
			try {
				oriWidth = Integer.valueOf(size[0]);
				oriHeight = Integer.valueOf(size[1]);

			} catch (Exception ex) {
				setInvalid();
			}
		}
	}

	public void setInvalid() {
		isValid = false;
	}

	/**
	 * Original-only paths carry an empty PictUrlPost that is never valid, so only the parser's own
	 * flag counts for them.
	 */
	public boolean isValid() {
		if (ifOnlyOriPath) {
			return isValid;
		}
		return (isValid && pictUrlPost.isPostValid());
	}

	@Override
	public String toString() {
		return "PictUrlParse{" +
				"fullPath='" + fullPath + '\'' +
				", pictUrlPost=" + pictUrlPost +
				", oriPath='" + oriPath + '\'' +
				", ifOnlyOriPath=" + ifOnlyOriPath +
				", oriWidth=" + oriWidth +
				", oriHeight=" + oriHeight +
				", isValid=" + isValid +
				'}';
	}
}
