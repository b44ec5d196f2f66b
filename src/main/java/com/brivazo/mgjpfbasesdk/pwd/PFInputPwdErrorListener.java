package com.brivazo.mgjpfbasesdk.pwd;

import android.content.Context;

/**
 * Handles a wrong pay password: {@code errCode} is the server's kind of error, {@code errMsg}
 * what to tell the user.
 */
public interface PFInputPwdErrorListener {
    void onPwdError(Context context, String errCode, String errMsg);
}
