package com.bellano.api;

/**
 * Callback of a request whose answer is unpacked: the "result" part of the JSON as a string.
 */
public interface UnpackUICallback extends Callback<String> {
}
