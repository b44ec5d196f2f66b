/*
 * Hands AES encryption of a string under a given key to EncryptUtil's shared instance.
 */
package com.brivazo.mgjpaysdk.util;

import com.ixronex.utils.EncryptUtil;

public class AESUtil {

	public static String encrypt(String val, String key) throws Exception {
		return EncryptUtil.instance().encryptAes(val, key);
	}
}
