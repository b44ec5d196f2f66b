package com.bellano.api;

/**
 * Callback of a request whose answer is handed over as bytes (postForByte).
 */
public interface MGDyCallback extends Callback<byte[]> {
}
