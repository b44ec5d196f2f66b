package com.brivazo.mgjpfbasesdk.utils;

import com.ixronex.utils.EncryptUtil;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.security.EncryptUtils;

/**
 * Wraps the injected EncryptUtil for MD5 and RSA. AES goes through the static EncryptUtils
 * instead.
 */
public class PFEncryptor {
    private final EncryptUtil encryptUtil;

    public PFEncryptor(EncryptUtil encryptUtil) {
        this.encryptUtil = encryptUtil;
    }

    /**
     * 用MD5进行加密
     *
     * @param str 加密的字符串
     * @return 字符串
     */
    public String strToMD5(String str) {
        return encryptUtil.strToMD5(str);
    }

    /**
     * 用公钥加密String
     *
     * @param str 加密的字符串
     * @return 加密后的字符串
     * @throws Exception Exception
     */
    public String encryptRSA(String str) throws Exception {
        return encryptUtil.encryptRSA(str);
    }

    /**
     * 用AES对字符串进行加密
     *
     * @param value 需要加密的值
     * @param key 加密的密钥
     * @return 加密后的字符串
     */
    public String encryptAES(String value, String key) {
        return EncryptUtils.encryptAESNativeKey(value, key);
    }

    public String getEncryptedPwd(String pwd, String randStr) {
        String encryptedPwd = "";
        try {
            // The password is AES-encrypted with randStr as the key, then the result is
            // RSA-encrypted. Any failure is logged and rethrown as a RuntimeException.
            encryptedPwd = encryptRSA(encryptAES(pwd, randStr));
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
            throw new RuntimeException(e);
        }
        return encryptedPwd;
    }
}
