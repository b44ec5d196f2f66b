package com.brivazo.nativestandin;

import android.util.Base64;

import com.brivazo.security.EncryptUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the security library's AES and RSA: the callers' own keys (AES: the key's bytes,
 * ECB, PKCS5; RSA: Base64 X.509 public and PKCS#8 private keys, PKCS#1 padding, SHA256withRSA
 * signatures), Base64 text in and out; null when a key or text doesn't fit.
 */
@Implements(EncryptUtils.class)
public class ShadowEncryptUtils {
    @Implementation
    protected static String encryptAESNativeKey(String content, String key) {
        try {
            return b64(aes(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static String decryptAESNativeKey(String content, String key) {
        try {
            return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.DEFAULT)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static String encryptRSAWithPublicKeyNative(String content, String publicKey) {
        try {
            return encryptRsa(content, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static String decryptRSAWithPrivateKeyNative(String content, String privateKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey(privateKey));
            return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static String signWithRSANative(String content, String privateKey) {
        try {
            java.security.Signature signature = java.security.Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey(privateKey));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return b64(signature.sign());
        } catch (Exception e) {
            return null;
        }
    }

    static String encryptRsa(String content, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return b64(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    private static PrivateKey privateKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    private static Cipher aes(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
