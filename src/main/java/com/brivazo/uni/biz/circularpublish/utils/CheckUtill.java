/*
 * Static helpers that return the reference they are given; the one-argument form delegates with a
 * null message.
 */
package com.brivazo.uni.biz.circularpublish.utils;

public class CheckUtill {

    public static <T> T checkNotNull(T errorMessage) {
        return checkNotNull(errorMessage, null);
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        return reference;
    }
}
