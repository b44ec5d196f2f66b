/*
 * Response wrapper whose getResult creates an empty ApplyHeadModel on first read and keeps
 * returning it.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.bellano.model.MGBaseData;

public class ApplyHeadData extends MGBaseData {

	private ApplyHeadModel result;

	public ApplyHeadModel getResult() {
		if(result == null) {
			result = new ApplyHeadModel();
		}
		return result;
	}

}
