/*
 * Serializable pair of an int type and a mobile string, both returned unchanged.
 */
package com.brivazo.uni.login.findpassword.datas;

import java.io.Serializable;

public class TypeCodeData implements Serializable {
	private int type;
	private String mobile;

	public int getType() {
		return type;
	}

	public String getMobile() {
		return mobile;
	}
}
