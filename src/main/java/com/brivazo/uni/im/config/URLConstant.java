/*
 * Holds the HTTP endpoint for token conversion and two app-scheme URIs. USER_DETAIL_URI ends in
 * "uid=" so a user id can follow it.
 */
package com.brivazo.uni.im.config;

public class URLConstant {
    public static final class URL {

        public static final String CONVERT_TOKEN_HOST = "http://www.shop-im.example/app/im/v1/im/iauth";
    }   // end class URL

    public static final class URI {

        /** 推送给用户的assistant */
        public static final String CONTACT_PUSH_URI = "uni://notification";

        /** 用户详情页的URI*/
        public static final String USER_DETAIL_URI = "uni://user?uid=";
    }   // end class URI
}
