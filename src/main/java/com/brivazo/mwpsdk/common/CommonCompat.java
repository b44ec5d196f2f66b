/*
 * Base64 decoding that takes a flags value chosen by the implementation.
 */
package com.brivazo.mwpsdk.common;

public interface CommonCompat {
    byte[] decodeBase64(byte[] input, int flags);
}
