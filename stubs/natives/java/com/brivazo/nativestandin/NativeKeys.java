package com.brivazo.nativestandin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Stand-in for the values the native libraries "params", "checksum" and "imsdk_params" hold
 * (they can't be had here). Nothing here is one of the app's values: keys are generated at random
 * and kept for the process; tokens and signatures are digests of their inputs; the third-party
 * app ids come from system properties that hold stand-in ids (set by the pom's surefire setup).
 */
public final class NativeKeys {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static String preferenceToken;
    private static String imAesKey;

    private NativeKeys() {
    }

    /** The key the preference store encrypts with: 16 hex characters, an AES-128 key. */
    public static synchronized String preferenceToken() {
        if (preferenceToken == null) {
            preferenceToken = randomHex(8);
        }
        return preferenceToken;
    }

    /** The IM library's AES key: 16 hex characters, an AES-128 key. */
    public static synchronized String imAesKey() {
        if (imAesKey == null) {
            imAesKey = randomHex(8);
        }
        return imAesKey;
    }

    /** A third-party app id from its setting; "" when none is set. */
    public static String appId(String platform) {
        return System.getProperty("uni.standin." + platform + "Id", "");
    }

    /** Lower-case hex SHA-256 of the parts, in order. */
    public static String digest(String... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (String part : parts) {
                md.update(String.valueOf(part).getBytes(StandardCharsets.UTF_8));
            }
            return hex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }
}
