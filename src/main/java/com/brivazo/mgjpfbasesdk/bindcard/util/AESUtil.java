/*
 * Wraps EncryptUtil: encrypt passes data and key straight to its AES routine, and getKey takes the
 * first 16 characters of the MD5 string of srand as the key.
 */
package com.brivazo.mgjpfbasesdk.bindcard.util;

import com.ixronex.utils.EncryptUtil;

public class AESUtil {
    /**
     * 加密
     */
    public static String encrypt(String data, String aesKey)
            throws Exception {
        return EncryptUtil.instance()
                .encryptAes(data, aesKey);

    }

    /**
     * 取 srand 的 MD5 前 16 位作为密钥
     */
    public static String getKey(String srand) {
        return EncryptUtil.instance().strToMD5(srand).substring(0, 16);
    }
}
