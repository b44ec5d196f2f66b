/*
 * Constants shared by the web screens: request codes for camera and album results, intent keys for
 * clearing cookies, and event names for login success or failure and finished page loads.
 */
package com.brivazo.uni.web;

public class UniWebConst {
    public static final int REQ_FROM_CAMERA = 288;
    public static final int REQ_FROM_ALBUM = 320;

    public static final String WEB_COOKIE_REMOVE_CODE = "web_cookie_remove_code";

    // 接收Activity是否需要删除Cookie跳转指令
    public final static String NEED_CLEAR_COOKIE = "need_clear";

    public final static String EVENT_LOGIN_SUCCESS = "uni_web_event_login_success";
    public final static String ACTION_LOGIN_FAIL = "uni_web_event_login_fail";
    public final static String ON_PAGE_LOAD_FINISH = "uni_web_view_on_page_load_finish";

    public static final String KEY_IS_NEED_CLEAR_COOKIE_FORCE = "key_is_need_clear_cookie_force";
}
