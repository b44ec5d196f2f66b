/*
 * Looks up the user's real-name status through PFPasswordManager and can poll it until the status
 * turns true. checkRealNameInfo makes one request and relays the result or error to a
 * PFUICallback. queryRealNameInfo waits 2 s on a Handler before each check and calls itself again
 * while the status is false. Two polls running at once on one instance advance the same counter.
 */
package com.brivazo.mgjpfbasesdk.auth.api;

import android.os.Handler;

import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFUICallback;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfcommon.api.PFRequestFailedException;

import rx.functions.Action1;

public class PFAuthManager {
    public static final int CODE_UNKNOWN = 0;

    private static final int AUTH_MAX_DELAY = 20;

    private Handler mHandler;
    private int authDelaySum;
    private PFPasswordManager mPwdApi;

    public PFAuthManager(PFPasswordManager pwdApi) {
        // new Handler() binds to the Looper of the constructing thread. The constructor must
        // therefore run on a thread with a Looper, and every delayed check later runs on that
        // thread.
        mHandler = new Handler();
        authDelaySum = 0;
        mPwdApi = pwdApi;
    }

    public void checkRealNameInfo(final PFUICallback<PFRealNameInfo> callback) {
        mPwdApi.checkRealnameInfo().subscribe(
                new Action1<PFRealNameInfo>() {
                    @Override
                    public void call(PFRealNameInfo result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            // Each error is cast to PFRequestFailedException so its code and
                            // message can be forwarded.
                            PFRequestFailedException exception = (PFRequestFailedException) throwable;
                            callback.onFailure(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    public void queryRealNameInfo(final PFUICallback<PFRealNameInfo> callback) {
        // authDelaySum grows by 2 for each check that returns, matching the 2 s delay. With a cap
        // of 20 that allows at most 10 checks (about 20 s) before failing with CODE_UNKNOWN. The
        // sum lives on the instance and is reset when polling ends.
        if (authDelaySum >= AUTH_MAX_DELAY) {
            authDelaySum = 0;
            callback.onFailure(CODE_UNKNOWN, "unknow");
        } else {
            // Example: at sum 0 the check runs after 2000 ms. A false isRealName moves the sum to
            // 2 and schedules the next check, while a request error resets it to 0 and ends the
            // poll with that error's code and message.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkRealNameInfo(new PFUICallback<PFRealNameInfo>() {
                        @Override
                        public void onSuccess(PFRealNameInfo realInfo) {
                            authDelaySum += 2;
                            if (realInfo.isRealName) {
                                authDelaySum = 0;
                                callback.onSuccess(realInfo);
                            } else {
                                queryRealNameInfo(callback);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            authDelaySum = 0;
                            callback.onFailure(code, msg);
                        }
                    });
                }
            }, 2 * 1000);
        }
    }
}
