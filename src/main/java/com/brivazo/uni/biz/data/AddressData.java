/*
 * Holds a response whose result maps string keys to lists of address entries from the common
 * package. getResult and Result.getLocation each create an empty holder on first read, so callers
 * can chain into the map without null checks.
 */
package com.brivazo.uni.biz.data;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressData extends MGBaseData {
	private Result result;

	public Result getResult() {
		if(result == null) {
			result = new Result();
		}
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}


	public static class Result {
		/**
		 * Each key maps to its own list of address entries, and setLocation can replace the whole
		 * map.
		 */
		private Map<String, ArrayList<com.brivazo.uni.biz.data.common.AddressData>> location;

		public Map<String, ArrayList<com.brivazo.uni.biz.data.common.AddressData>> getLocation() {
			if(location == null) {
				location = new HashMap<String, ArrayList<com.brivazo.uni.biz.data.common.AddressData>>();
			}
			return location;
		}

		public void setLocation(
				Map<String, ArrayList<com.brivazo.uni.biz.data.common.AddressData>> location) {
			this.location = location;
		}

	}
}
