/*
 * Wraps a list of covers, each an img and a twitterId, inside a Result. getResult and getCovers
 * store a new empty object on their first call when the field is null, so the same instances come
 * back each time.
 */
package com.brivazo.uni.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class CoverData extends MGBaseData  {

	private Result result;

	public Result getResult() {
		if(result == null){
			result = new Result();
		}
		return result;
	}

	public static class Result{
		private ArrayList<Cover> list;

		public ArrayList<Cover> getCovers() {
			if(list == null){
				list = new ArrayList<>();
			}
			return list;
		}
	}

	/**
	 * Both fields are package-private and have setters, and the getters pass them through
	 * StringUtil.getNonNullString.
	 */
	public static class Cover{
		String img;
		String twitterId;


		public String getTwitterId() {
			return StringUtil.getNonNullString(twitterId);
		}

		public void setTwitterId(String twitterId) {
			this.twitterId = twitterId;
		}

		public String getImg() {
			return StringUtil.getNonNullString(img);
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
