/*
 * Offers MD5 hex digests of strings and files, AES encryption and decryption in ECB mode with
 * PKCS5 padding and Base64 text, and an RSA call into native code, all through one lazily made
 * instance. Given the same key, the AES pair are inverses: encryptAes output fed to decryptAes
 * returns the original text. Digest and AES failures come back as an empty string, except that the
 * AES pair rethrows an unsupported encoding.
 */
package com.ixronex.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5 digests, AES with a given key, and RSA with the native library's key.
 */
public final class EncryptUtil {
    private static EncryptUtil sInstance;

    private EncryptUtil() {
    }

    public static synchronized EncryptUtil instance() {
        if (sInstance == null) {
            sInstance = new EncryptUtil();
        }
        return sInstance;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" on failure.
     */
    public String strToMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            // A null input also gives the empty string, so the result alone can't tell null from a
            // failed digest.
            return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lower-case hex MD5 of the file; "" when it can't be read.
     */
    public String fileToMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is hashed in 8 KiB chunks, so its size isn't bounded by memory; a null or
            // unreadable file gives an empty string.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * AES/ECB/PKCS5 with the key's bytes, Base64 text; "" when the key doesn't fit.
     */
    public String encryptAes(String src, String key) throws UnsupportedEncodingException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used as the AES key directly, so they must be 16, 24 or 32
            // bytes long; any other length fails in init and yields an empty string.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(Base64.encode(cipher.doFinal(src.getBytes("UTF-8")), Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            return "";
        }
    }

    // The RSA public key and the encryption live in the native library.
    public native String encryptRSA(String str) throws Exception;

    public String decryptAes(String src, String key) throws UnsupportedEncodingException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            // Input is decoded with DEFAULT flags, which accepts the NO_WRAP output of encryptAes;
            // a wrong key or corrupt text fails here and gives an empty string.
            return new String(cipher.doFinal(Base64.decode(src, Base64.DEFAULT)), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two lower-case hex digits, high nibble first; masking after the
            // shift drops the sign extension, so byte -1 gives ff.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
