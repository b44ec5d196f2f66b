/*
 * Keeps the current notice count in a singleton and refreshes it from CInfoApi, either once
 * through getLastOtherInfo or by polling through a GetCountRunnable posted on StaticHandler. Every
 * fetched value goes through updateCount, which notifies the two listeners only when the number
 * changes. getOtherInfoCountRunnable starts polling and removeOtherInfoCountRunnable stops it, and
 * polling also ends by itself on logout or after too many failures in a row.
 */
package com.brivazo.uni.basebiz.common.manager;

import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.api.CInfoApi;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.user.manager.UniUserManager;

/**
 * cinfo 数量
 *
 */
public class CinfoCountManager {

    /**
     * Milliseconds between polls, so requests repeat every 20 seconds while they keep succeeding.
     */
    private static final int DELAY_TIEM = 20000;
    /**
     * Number of consecutive failures that are still followed by a retry; the next failure after
     * that ends polling.
     */
    private static final int FAIL_TIME_MAX = 3;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile CinfoCountManager instance;
    private GetCountRunnable getCountRunnable;
    private int getCountFailTime;
    private CinfoChangeCallBack mainActCallback;
    private CinfoChangeCallBack talkFragmentCallback;
    private int noticeCount;

    private CinfoCountManager() {
        noticeCount = 0;
    }

    public static CinfoCountManager getInstance() {
        if (instance == null) {
            synchronized (CinfoCountManager.class) {
                if (instance == null) {
                    instance = new CinfoCountManager();
                }
            }
        }
        return instance;
    }

    private void updateCount(int notice) {
        // Equal values are ignored, so listeners fire only on a real change, and the talk fragment
        // listener is told before the main one.
        if (noticeCount != notice) {
            noticeCount = notice;
            if (talkFragmentCallback != null) {
                talkFragmentCallback.cInfoChange();
            }
            if (mainActCallback != null) {
                mainActCallback.cInfoChange();
            }
        }
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public int getAllCount() {
        return noticeCount;
    }

    /**
     * A single slot: a new listener replaces the old one, and null stops notifications to this
     * slot.
     */
    public void setMainActCallback(CinfoChangeCallBack callBack) {
        mainActCallback = callBack;
    }

    public void setTalkFragmentCallback(CinfoChangeCallBack callback) {
        talkFragmentCallback = callback;
    }

    public interface CinfoChangeCallBack {
        public void cInfoChange();
    }

    public void getOtherInfoCountRunnable() {
        // An existing runnable is reused, the failure count is reset, and the first fetch is
        // posted without delay.
        if (getCountRunnable == null) {
            getCountRunnable = new GetCountRunnable();
        }
        getCountFailTime = 0;
        StaticHandler.getInstance().post(getCountRunnable);
    }

    public void removeOtherInfoCountRunnable() {
        if (getCountRunnable != null) {
            // Setting the stop flag first makes any request still in flight discard its result,
            // and removing callbacks drops the pending delayed poll.
            getCountRunnable.stop();
            StaticHandler.getInstance().removeCallbacks(getCountRunnable);
        }
        // Clearing the field makes the next start build a fresh runnable, since a stopped one
        // returns at once forever.
        getCountRunnable = null;
    }

    /**
     * A one-shot fetch that does not depend on polling; a failure is ignored and the stored count
     * stays as it was.
     */
    public void getLastOtherInfo() {
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                CInfoApi.getCount(new IUniRequestCallback<CInfoApi.CountResult>() {

                    @Override
                    public void onSuccess(CInfoApi.CountResult response) {
                        CinfoCountManager.getInstance().updateCount(response.getResult().getNoticeCount());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        });
    }

    public class GetCountRunnable implements Runnable {
        private volatile boolean shouldStop;

        public GetCountRunnable() {
            shouldStop = false;
        }

        public void stop() {
            shouldStop = true;
        }

        @Override
        public void run() {
            if (shouldStop) {
                return;
            }
            if (!UniUserManager.getInstance().isLogin()) {
                shouldStop = true;
                removeOtherInfoCountRunnable();
                return;
            }
            CInfoApi.getCount(new IUniRequestCallback<CInfoApi.CountResult>() {

                @Override
                public void onSuccess(CInfoApi.CountResult response) {
                    // A result that arrives after stop() is discarded, so a stopped poller can
                    // neither change the count nor reschedule itself.
                    if (shouldStop) {
                        return;
                    }
                    CinfoCountManager.getInstance().updateCount(response.getResult().getNoticeCount());
                    if (!UniUserManager.getInstance().isLogin()) {
                        shouldStop = true;
                        removeOtherInfoCountRunnable();
                    } else {
                        StaticHandler.getInstance().postDelayed(getCountRunnable, DELAY_TIEM);
                        getCountFailTime = 0;
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (shouldStop) {
                        return;
                    }
                    if (!UniUserManager.getInstance().isLogin()) {
                        shouldStop = true;
                        removeOtherInfoCountRunnable();
                    } else {
                        // Example: the first three consecutive failures raise the count to 1, 2
                        // and 3, and each reschedules; the fourth makes it 4, which exceeds 3, so
                        // nothing is posted and polling stays stopped until it is started again.
                        getCountFailTime++;
                        if (getCountFailTime <= FAIL_TIME_MAX) {
                            StaticHandler.getInstance().postDelayed(getCountRunnable, DELAY_TIEM);
                        }
                    }
                }
            });

        }
    }
}
