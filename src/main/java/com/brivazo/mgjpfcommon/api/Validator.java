package com.brivazo.mgjpfcommon.api;

/**
 * Checks a value: the problem found, or null when it is valid.
 */
public interface Validator<T> {
    Exception validate(T t);
}
