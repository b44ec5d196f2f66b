/*
 * Declares static native methods for AES encryption and decryption, RSA public-key encryption,
 * private-key decryption and signing; nothing here loads a library, so callers load one first.
 */
package com.brivazo.security;

/**
 * AES/RSA加解密与签名，由native库实现
 */
public class EncryptUtils {

    public static native String encryptAESNativeKey(String content, String key);

    public static native String decryptAESNativeKey(String content, String key);

    public static native String encryptRSAWithPublicKeyNative(String content, String publicKey);

    public static native String decryptRSAWithPrivateKeyNative(String content, String privateKey);

    public static native String signWithRSANative(String content, String privateKey);
}
