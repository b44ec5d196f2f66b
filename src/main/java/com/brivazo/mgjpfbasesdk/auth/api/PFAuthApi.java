/*
 * Queries the server for the user's real-name verification state. It can do this once, or poll
 * until the user is verified, a check fails or the check limit is reached. checkRealNameInfo
 * issues one GET through BaseApi and decodes the result. queryRealNameInfo schedules such checks
 * on a Handler, chaining each next check from the previous result.
 */
package com.brivazo.mgjpfbasesdk.auth.api;

import android.os.Handler;

import com.bellano.api.BaseApi;
import com.bellano.api.UnpackUICallback;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFUICallback;

/**
 * 功能描述：实名认证API
 */
public class PFAuthApi {
    /**
     * volatile makes the double-checked locking in ins() publish a fully built instance.
     */
    private static volatile PFAuthApi mInstance;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls ins(), so polled
     * checks run on that thread.
     */
    private Handler mHandler = new Handler();
    private int authDelaySum = 0;
    private int authMaxDelay = 10;

    private PFAuthApi() {
    }

    public static PFAuthApi ins() {
        if (mInstance == null) {
            synchronized (PFAuthApi.class) {
                if (mInstance == null) {
                    mInstance = new PFAuthApi();
                }
            }
        }

        return mInstance;
    }

    /**
     * 检查用户认证信息
     *
     * @param callback 结果回调
     * @return 网络请求Task ID
     */
    public int checkRealNameInfo(final PFUICallback<PFRealNameInfo> callback) {
        // Returns the task id from BaseApi; with a null callback the response is not decoded at
        // all.
        return BaseApi.getInstance().get("https://f.shop.example/wallet/pwd/checkRealNameIndex/v1", null, true, new UnpackUICallback() {

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    PFRealNameInfo realNameInfo = BaseApi.getInstance().decodeSafely(data, PFRealNameInfo.class);
                    callback.onSuccess(realNameInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure(errorCode, msg);
                }
            }
        });
    }

    /**
     * 轮询用户认证状态
     *
     * @param callback callback
     */
    public void queryRealNameInfo(final PFUICallback<PFRealNameInfo> callback) {
        // Each check runs 1000 ms after the previous one. authDelaySum counts only successful
        // checks, so at most authMaxDelay (10) checks run, spaced about a second apart. The
        // counter is shared across calls and reset when polling ends. Unlike checkRealNameInfo,
        // callback must be non-null.
        if (authDelaySum >= authMaxDelay) {
            authDelaySum = 0;
            // Exhausting the limit reports error code 0 rather than a server code.
            callback.onFailure(0, "unknow");
            return;
        }

        Runnable orderRunnable = new Runnable() {

            @Override
            public void run() {
                checkRealNameInfo(new PFUICallback<PFRealNameInfo>() {

                    @Override
                    public void onSuccess(PFRealNameInfo realNameInfo) {
                        // Counted before the verified test: with the limit 10, the tenth
                        // unverified result calls queryRealNameInfo, which sees 10 and fails
                        // without scheduling.
                        authDelaySum++;
                        if (realNameInfo.isRealName) {
                            authDelaySum = 0;
                            callback.onSuccess(realNameInfo);
                        } else {
                            queryRealNameInfo(callback);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // A failed check ends polling at once and clears the counter for the next
                        // round.
                        authDelaySum = 0;
                        callback.onFailure(errorCode, msg);
                    }
                });
            }
        };
        mHandler.postDelayed(orderRunnable, 1000);
    }
}
