package com.brivazo.login.coreapi.data;

/**
 * nmapi/user/v5/oauth/issinabind: whether a Weibo account is bound.
 */
public class SinaBind {
    public static class Result {
    }
}
