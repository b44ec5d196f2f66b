/*
 * Wraps a response whose result carries a single identity int. getResult creates and keeps an
 * empty Result on first read, so callers get identity 0 instead of a null result when none was
 * set.
 */
package com.brivazo.uni.user.data.user;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

import java.io.Serializable;

public class IdentityData extends MGBaseData implements Serializable {

	private Result result;

	public IdentityData() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}

	public Result getResult() {
		if(result == null) {
			result = new Result();
		}
		return result;
	}
	
	
	/**
	 * A static nested class, so serializing a Result does not pull in an enclosing IdentityData.
	 */
	public static class Result implements Serializable {
		
		private int identity;
		
		public Result() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
		
		public int getIdentity() {
			return identity;
		}
		
	}
	
}
