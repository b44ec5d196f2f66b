package com.brivazo.login.coreapi.data;

/**
 * mwp.apollo.security.getToken: the RSA public key that passwords are encrypted with, and the token
 * that goes out beside them as passwordToken.
 */
public class SecurityData {
    public String publicKey;
    public String token;
}
