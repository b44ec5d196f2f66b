package com.ixronex.net;

/**
 * Turns a response (as F) into the type the caller wants.
 */
public interface ResponseConverter<F, T> {
    T convert(F value) throws Exception;
}
