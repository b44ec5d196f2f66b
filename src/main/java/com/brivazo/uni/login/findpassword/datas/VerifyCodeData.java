/*
 * Serializable reply holding a token, an identity-checked flag and an identity token; the getters
 * return raw values, so either token may be null.
 */
package com.brivazo.uni.login.findpassword.datas;

import java.io.Serializable;

public class VerifyCodeData implements Serializable {

	private String token;
	private boolean identityChecked;
	private String identityToken;

	public String getToken() {
		return token;
	}

	public boolean isIdentityChecked() {
		return identityChecked;
	}

	public String getIdentityToken() {
		return identityToken;
	}
}
