/*
 * Turns an app's signing certificates into one uppercase hex MD5 string, which auth sends as
 * EXTRA_SIGN.
 */
package com.valnorix.opensdk;

import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * MD5 签名
 * 用于验证签名的正确性
 *
 */
public class SignatureDigest {
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static String toHex(byte[] digest) {
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            // Each byte gives two digits, high nibble first: 0x3A becomes "3A", so a 16-byte MD5
            // yields 32 characters.
            builder.append(HEX_DIGITS[(digest[i] & 0xf0) >>> 4]);
            builder.append(HEX_DIGITS[digest[i] & 0x0f]);
        }
        return builder.toString();
    }

    public static String md5Signatures(Signature[] signatures) {
        String sourceDigest = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // All certificates feed one digest in array order. A null array hashes no input, and
            // any exception returns the empty string.
            if (signatures != null) {
                for (Signature sig : signatures) {
                    byte[] signature = sig.toByteArray();
                    digest.update(signature);
                }
            }
            byte[] result = digest.digest();
            sourceDigest = toHex(result);
        } catch (Exception e) {

        }
        return sourceDigest;
    }
}
