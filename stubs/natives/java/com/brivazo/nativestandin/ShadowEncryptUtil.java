package com.brivazo.nativestandin;

import com.brivazo.stubserver.ServerKeys;
import com.ixronex.utils.EncryptUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native encryptRSA: RSA (PKCS#1, Base64) with the public half of the key pair
 * the stand-in server holds, so the server can decrypt what the app sends.
 */
@Implements(EncryptUtil.class)
public class ShadowEncryptUtil {
    @Implementation
    protected String encryptRSA(String str) throws Exception {
        return ShadowEncryptUtils.encryptRsa(str, ServerKeys.rsa().getPublic());
    }
}
