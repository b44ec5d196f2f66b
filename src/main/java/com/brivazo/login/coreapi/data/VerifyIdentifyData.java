package com.brivazo.login.coreapi.data;

/**
 * The answer of a checked identity question: the token that allows the next step.
 */
public class VerifyIdentifyData {
    public String token;
}
