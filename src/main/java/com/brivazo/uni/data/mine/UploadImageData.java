/*
 * Holds an image link and path inside a Result that getResult creates on its first call when
 * absent. Both fields are package-private, have setters and are read back through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

public class UploadImageData extends MGBaseData {

	private UploadImageData.Result result;


    public UploadImageData.Result getResult() {
    	if (result == null) {
			result = new UploadImageData.Result();
		}
        return result;
    }

    public static class Result {

		String link;
		String path;

		public String getPath() {
			return StringUtil.getNonNullString(path);
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getLink() {
			return StringUtil.getNonNullString(link);
		}

		public void setLink(String link) {
			this.link = link;
		}
	}
}
