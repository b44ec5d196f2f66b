/*
 * Only defines a three-valued status: success, failure or cancellation.
 */
package com.brivazo.hdp.bundle.entity;

public class CallbackResult {
    public enum Status {
        SUCCESS, FAIL, CANCEL
    }
}
