package com.brivazo.login.coreapi.data;

/**
 * The answer to a checked change-phone SMS code: the phone state and the change token.
 */
public class VerifySmsData extends BindMobileData {
}
