/*
 * Strategy for telling the user that a password check failed.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.content.Context;

/**
 * 密码校验错误后通知用户的默认处理等类
 *
 */
public interface PFOnPwdErrorHandler {
    void onPwdError(Context context, String errorMsg);
}
