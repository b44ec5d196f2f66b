package com.brivazo.login.coreapi.data;

/**
 * mwp.apollo.validate.loginconfig: the login page's security level and the message shown with it.
 */
public class SecurityConfig {
    public int securityLevel;
    public String message;
}
