package com.brivazo.login.coreapi.data;

/**
 * Whether the user has to change the nickname given at registration, and the name to suggest.
 */
public class NicknameData {
    public boolean isNeedChange;
    public String uname;
}
