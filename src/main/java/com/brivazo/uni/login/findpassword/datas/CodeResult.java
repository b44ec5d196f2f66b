/*
 * Holds one code string; its getter stores an empty string in place of a null or empty code and
 * returns it.
 */
package com.brivazo.uni.login.findpassword.datas;

import android.text.TextUtils;

public class CodeResult {

	private String code;

	public String getCode() {
		if (TextUtils.isEmpty(code)) {
			code = "";
		}
		return code;
	}

}
