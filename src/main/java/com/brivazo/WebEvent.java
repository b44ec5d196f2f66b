/*
 * String keys shared across the app for events coming from web pages: a prefix for web-originated
 * events, the key carrying an event's name, and the register, share-success and share-failed event
 * names.
 */
package com.brivazo;

public class WebEvent {

    public final static String EVENT_FROM_WEB_PREFIX = "event_from_web_prefix";
    public final static String KEY_WEB_EVENT_NAME = "key_web_event_name";
    public final static String EVENT_REGISTER_WEB_EVENT = "event_register_web_event";
    public final static String EVENT_SHARE_SUCCESS = "event_share_success";
    public final static String EVENT_SHARE_FAILED = "event_share_failed";
}
