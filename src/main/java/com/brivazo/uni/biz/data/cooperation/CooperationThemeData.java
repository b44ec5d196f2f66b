/*
 * Response wrapper whose getResult creates and keeps an empty CooperationThemeModel when none is
 * set.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.bellano.model.MGBaseData;

public class CooperationThemeData extends MGBaseData {
	
	private CooperationThemeModel result;

	public CooperationThemeModel getResult() {
		if(this.result == null) {
			this.result = new CooperationThemeModel();
		}
		return result;
	}
}
