package com.brivazo.login.coreapi.data;

/**
 * Whether the user has to change the nickname given at registration.
 */
public class NicknameData {
}
