/*
 * Holds three string keys, named for a track code, ump and screen type.
 */
package com.bellano.notification.constant;

public class PushKey {
    public static final String TRACK_CODE_KEY = "track_code";
    public static final String TRACK_UMP_KEY = "ump";
    public static final String SCREEN_TYPE_KEY = "screentype";
}
