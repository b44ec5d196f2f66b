/*
 * Hands RSA encryption of a string to EncryptUtil's shared instance, with no key argument.
 */
package com.brivazo.mgjpaysdk.util;

import com.ixronex.utils.EncryptUtil;

public class RSAUtil {

	public static String encrypt(String val) throws Exception {
		return EncryptUtil.instance().encryptRSA(val);
	}
}
