/*
 * Fetches a key and token for password requests, and turns a plain password into the value those
 * requests send.
 */
package com.brivazo.login.coreapi.api;

import com.ixronex.utils.EncryptUtil;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.base.api.extendable.ExtendableRequest;
import com.brivazo.login.coreapi.data.SecurityData;
import com.brivazo.security.EncryptUtils;

public class SecurityApi {

    public static int getToken(ExtendableCallback<? extends SecurityData> callback) {
        String action = "mwp.apollo.security.getToken";
        return ExtendableRequest
                .get(action, "1", null, true, callback, null);
    }

    public static String encrypt(String source, String key) {
        // The source is MD5-hashed first, and only the hash goes to the RSA call with key, so the
        // plain text never reaches the encryptor.
        return EncryptUtils.encryptRSAWithPublicKeyNative(EncryptUtil.instance().strToMD5(source), key);
    }

}
