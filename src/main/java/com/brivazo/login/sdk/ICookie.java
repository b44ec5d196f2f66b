package com.brivazo.login.sdk;

/**
 * One cookie that a login hands to the host app (the host copies them into its own login data).
 */
public interface ICookie {
    String getDomain();

    String getKey();

    String getValue();
}
