/*
 * Holds a BaseUser, a list of Twitter items, an mbook string and an isEnd flag inside a Result
 * that is created on first access. The object getters store empty instances when their field is
 * null, so chained calls do not meet a null, and each field has a setter that replaces the stored
 * value.
 */
package com.brivazo.uni.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.twitter.Twitter;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class MineData extends MGBaseData {

	private Result result;
	
	public Result getResult() {
		if(result == null)
		{
			result = new Result();
		}
		return result;
	}

	public static class Result {
		private BaseUser baseUser;
		private ArrayList<Twitter> twitters;
		private String mbook;
		private boolean isEnd;

		public BaseUser getBaseUser() {
			if (baseUser == null) {
				baseUser = new BaseUser();
			}
			return baseUser;
		}

		public void setBaseUser(BaseUser baseUser) {
			this.baseUser = baseUser;
		}

		public ArrayList<Twitter> getTwitters() {
			if (twitters == null) {
				twitters = new ArrayList<>();
			}
			return twitters;
		}

		public void setTwitters(ArrayList<Twitter> twitters) {
			this.twitters = twitters;
		}

		/**
		 * Passed through StringUtil.getNonNullString, unlike the raw return in
		 * JourneyDetailData.Result.getMbook.
		 */
		public String getMbook() {
			return StringUtil.getNonNullString(mbook);
		}

		public void setMbook(String mbook) {
			this.mbook = mbook;
		}

		/**
		 * Reads false until setIsEnd is called, since the field takes Java's boolean default.
		 */
		public boolean isEnd() {
			return isEnd;
		}

		public void setIsEnd(boolean isEnd) {
			this.isEnd = isEnd;
		}
	}
}
