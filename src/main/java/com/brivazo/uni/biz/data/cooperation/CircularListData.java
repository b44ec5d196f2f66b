/*
 * Response wrapper that creates an empty CircularListModel on the first getResult call and returns
 * that same instance afterward.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.user.data.profile.coop.CircularListModel;

public class CircularListData extends MGBaseData {
	private CircularListModel result;
	public CircularListModel getResult() {
		if(this.result == null) {
			this.result = new CircularListModel();
		}
		return this.result;
	}
	
}
