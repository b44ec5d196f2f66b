/*
 * Serializable security level with a message; the level is compared with the three constants
 * below, and a null message comes back as a stored empty string.
 */
package com.brivazo.uni.login.findpassword.datas;

import java.io.Serializable;

public class SecurityData implements Serializable {
	public static final int LOGIN_WITHOUT_LIMIT = 0;		//无限制登陆
	public static final int LOGIN_NOT_ALLOWED = 1;			//不允许登陆
	public static final int LOGIN_WITH_CAPTCHA = 2;			//需要验证码
	private int securityLevel;
	private String message;

	public int getSecurityLevel() {
		return securityLevel;
	}

	public String getMessage() {
		if (message == null) {
			message = "";
		}
		return message;
	}
}
