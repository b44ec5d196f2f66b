/*
 * Reports an outcome: a raw Map on success, code and message on failure.
 */
package com.brivazo.uni.basebiz.comservice.callback;

import java.util.Map;

public interface ComServiceCallback {
    public void onSuccess(Map arg);

    public void onFailed(int code, String msg);
}
