/*
 * Holds an immutable integer outcome for an authentication result event, next to shared RESULT_*
 * codes 0 to 3 and three action name strings.
 */
package com.brivazo.mgjpfbasesdk.auth.util;

/**
 * PF相关常量及Event
 */

public class PFAuthResultEvent {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 2;
    public static final int RESULT_UNKNOWN = 3;

    public static final String PF_AUTH_SUCCESS_ACTION = "pf_auth_success_action";
    public static final String PF_AUTH_FAIL_ACTION = "pf_auth_fail_action";
    public static final String PF_AUTH_CANCEL_ACTION = "pf_auth_cancel_action";

    public final int result;

    /**
     * Stores any int without checking it against the RESULT_* codes.
     */
    public PFAuthResultEvent(int result) {
        this.result = result;
    }
}
