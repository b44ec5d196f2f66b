/*
 * Holds a status, a message and a list of recommendations; the message getter never returns null,
 * and the list getter creates the list once, stores it and returns it.
 */
package com.brivazo.uni.login.findpassword.datas;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class CheckUnameData {

	private int status;
	private String msg;
	private ArrayList<String> recommend;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return StringUtil.getNonNullString(msg);
	}

	public ArrayList<String> getRecommend() {
		if (recommend == null) {
			recommend = new ArrayList<String>();
		}
		return recommend;
	}

}
