package com.brivazo.login.coreapi.data;

/**
 * The answer of setting the nickname and avatar.
 */
public class UsernameData {
}
