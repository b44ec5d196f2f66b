package com.brivazo.login.coreapi.data;

/**
 * mwp.apollo.security.isSetPassword: whether the account has a password.
 */
public class HasSetPasswdData {
    public boolean isSetPassword;
}
