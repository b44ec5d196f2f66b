package com.brivazo.mgjpfbasesdk.utils;

import com.ixronex.utils.EncryptUtil;

/**
 * RSA加密类
 */
public class RSAUtil {
    /**
     * 用公钥加密String
     *
     * @param plainText 待加密的值
     * @return String
     * @throws Exception
     *             Exception
     */
    public static String encrypt(String plainText) throws Exception {
        // Uses the shared EncryptUtil instance, whereas PFEncryptor uses the one it is given.
        return EncryptUtil.instance().encryptRSA(plainText);
    }

}
