/*
 * Wraps a page of User entries with the mbook paging value and an isEnd flag. getResult and
 * Result.getList create empty objects on first call, so callers can chain them without null
 * checks; setResult and setList replace them, and passing null makes the next get create a fresh
 * empty one. String getters use TextUtils.isEmpty, turning both null and zero-length fields into
 * "".
 */
package com.brivazo.uni.biz.data.cooperation;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

public class SelectData extends MGBaseData {

	private Result result;

	public Result getResult() {
		if (result == null) {
			result = new Result();
		}
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public static class Result {

		private String mbook;
		private boolean isEnd;
		private List<User> list;

		/**
		 * Returns "" for both a null and an empty field, so callers can test the result with
		 * isEmpty alone.
		 */
		public String getMbook() {
			return TextUtils.isEmpty(mbook) ? "" : mbook;
		}

		public void setMbook(String mbook) {
			this.mbook = mbook;
		}

		public boolean isEnd() {
			return isEnd;
		}

		public void setEnd(boolean end) {
			isEnd = end;
		}

		public List<User> getList() {
			if (list == null) {
				list = new ArrayList<User>();
			}
			return list;
		}

		/**
		 * Stores the given list as is; later additions through getList go into this same list.
		 */
		public void setList(List<User> list) {
			this.list = list;
		}
	}

	public static class User {

		private String avatar;
		private String uname;
		private String tagName;
		private String link;
		/**
		 * Held as strings; getPrice and getPriceUnit return "" when absent, so callers that parse
		 * the price must handle an empty value.
		 */
		private String price;
		private String priceUnit;
		private String levelImg;
		private String imLink;
		private boolean hasOrder;
		private String orderLink;

		/**
		 * Named isHasOrder, the accessor name JavaBeans conventions derive from a boolean property
		 * called hasOrder.
		 */
		public boolean isHasOrder() {
			return hasOrder;
		}

		public void setHasOrder(boolean hasOrder) {
			this.hasOrder = hasOrder;
		}

		/**
		 * Every string getter in User follows this rule: a null or empty field yields "", never
		 * null.
		 */
		public String getAvatar() {
			return TextUtils.isEmpty(avatar) ? "" : avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getUname() {
			return TextUtils.isEmpty(uname) ? "" : uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getTagName() {
			return TextUtils.isEmpty(tagName) ? "" : tagName;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

		public String getLink() {
			return TextUtils.isEmpty(link) ? "" : link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getImLink() {
			return TextUtils.isEmpty(imLink) ? "" : imLink;
		}

		public void setImLink(String imLink) {
			this.imLink = imLink;
		}

		public String getPrice() {
			return TextUtils.isEmpty(price) ? "" : price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPriceUnit() {
			return TextUtils.isEmpty(priceUnit) ? "" : priceUnit;
		}

		public void setPriceUnit(String priceUnit) {
			this.priceUnit = priceUnit;
		}

		public String getLevelImg() {
			return TextUtils.isEmpty(levelImg) ? "" : levelImg;
		}

		public void setLevelImg(String levelImg) {
			this.levelImg = levelImg;
		}

		public String getOrderLink() {
			return TextUtils.isEmpty(orderLink) ? "" : orderLink;
		}

		public void setOrderLink(String orderLink) {
			this.orderLink = orderLink;
		}
	}
}
