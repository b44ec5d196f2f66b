/*
 * Response wrapper for the list of circular types. getResult and Result.getTypeList each create
 * their holder on first read and keep it, so callers can chain straight into the list.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;

public class CircularTypeListResultData extends MGBaseData {

	private Result result;

	public Result getResult() {
		if(result == null) {
			result = new Result();
		}
		return result;
	}


	public static class Result {

		private ArrayList<CircularTypeData> typeList;
		public ArrayList<CircularTypeData> getTypeList() {
			if(typeList == null) {
				typeList = new ArrayList<CircularTypeData>();
			}
			return typeList;
		}

	}
}
