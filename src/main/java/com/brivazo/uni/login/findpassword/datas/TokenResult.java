/*
 * Holds a single token string, returned as it is, possibly null.
 */
package com.brivazo.uni.login.findpassword.datas;

public class TokenResult {

	private String token;

	public String getToken() {
		return token;
	}
}
