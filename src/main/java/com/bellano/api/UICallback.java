package com.bellano.api;

import com.bellano.model.MGBaseData;

/**
 * Callback of a request whose JSON answer is parsed into an MGBaseData type; called on the main
 * thread.
 */
public interface UICallback<T extends MGBaseData> extends Callback<T> {
}
