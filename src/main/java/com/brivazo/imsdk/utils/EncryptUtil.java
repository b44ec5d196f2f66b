/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding, fetching the key from SecurityParams on
 * every call. Encryption returns Base64 text, and decryption expects Base64 input. On any
 * exception, both methods return an empty string.
 */
package com.brivazo.imsdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

	public static boolean isEncrypt = false; //是否加密

	private static EncryptUtil sEncrypt;

	public static EncryptUtil instance() {
		if (sEncrypt == null) {
			sEncrypt = new EncryptUtil();
		}
		return sEncrypt;
	}

	/**
	 * AES加密
	 *
	 * @param srcStr 原字符串
	 * @return 加密后字符串
	 */
	public String encryptAes(String srcStr) {
		String dstStr = "";
		String aesKey = SecurityParams.getInstance().getAesKey();
		try {
			// The do/while(false) block lets break skip the remaining steps and leave dstStr as an
			// empty string.
			do {
				// getBytes() uses the platform default charset. The resulting key must be 16, 24
				// or 32 bytes long, or init throws and an empty string comes back.
				SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(), "AES");
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key);
				byte[] encrypted = cipher.doFinal(srcStr.getBytes());
				if (encrypted == null) {
					break;
				}
				// Base64.DEFAULT wraps long output with line breaks.
				dstStr = new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");
			} while (false);

		} catch (Exception e) {
			e.toString();
		} catch (Throwable t) {
		}
		return dstStr;
	}

	/**
	 * AES解密算法
	 *
	 * @param srcStr 经过base64后的字符串
	 * @return 解密后的字符串
	 */
	public String decryptAes(String srcStr) {
		String dstStr = "";
		String aesKey = SecurityParams.getInstance().getAesKey();
		try {
			do {
				SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(), "AES");
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, key);
				// The input is Base64-decoded before decryption. A malformed input, a different
				// key or bad padding all land in the catch and give an empty result.
				byte[] desEncrypted = cipher.doFinal(Base64.decode(srcStr, Base64.DEFAULT));
				if (desEncrypted == null) {
					break;
				}
				dstStr = new String(desEncrypted, "UTF-8");
			} while (false);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}
		return dstStr;
	}
}
