/*
 * Wraps a Result holding a uniqueId and a selection flag; getResult creates an empty Result on
 * first call, so it never returns null.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class RecordData extends MGBaseData {
	private Result result;

	public Result getResult() {
		if (result == null) {
			result = new Result();
		}
		return result;
	}

	public static class Result {
		private String uniqueId;
		/**
		 * Package-private, unlike uniqueId, so code in this package can read it directly as well
		 * as through the accessors.
		 */
		boolean selectStatus;

		public String getUniqueId() {
			return StringUtil.getNonNullString(uniqueId);
		}

		public boolean isSelectStatus() {
			return selectStatus;
		}

		public void setSelectStatus(boolean selectStatus) {
			this.selectStatus = selectStatus;
		}

	}
}
