package com.brivazo.mgjpaysdk.data.validators;

/**
 * Checks a value: null when it is valid, else the exception that tells what is wrong.
 */
public interface Validator<T> {
    RuntimeException validate(T target);
}
