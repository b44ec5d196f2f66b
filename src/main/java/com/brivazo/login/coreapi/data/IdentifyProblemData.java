package com.brivazo.login.coreapi.data;

/**
 * The identity question to answer.
 */
public class IdentifyProblemData {
    private VerifyProblem identityCheck;

    public VerifyProblem getIdentityCheck() {
        return identityCheck;
    }
}
