package com.bellano.api;

/**
 * Callback of a request whose answer is handed over as the raw string.
 */
public interface RawCallback extends Callback<String> {
}
