/*
 * Runs url downloads for extension entities on one background looper thread. request wraps each
 * entity and callback in a task; tasks submitted before the looper starts wait in a queue, which
 * onLooperPrepared drains into the new handler in submission order. Each task reads the url body,
 * stores it in the entity and reports success or failure through the callback on this thread.
 */
package com.brivazo.houstonsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The owner must start the thread; until it does, tasks only pile up in the queue.
 */
class ExtRequester extends HandlerThread {
    private Handler mHandler;
    private Queue<Runnable> sTaskQueue;

    public ExtRequester() {
        super("houston-ext-requester", 5);

        // Unbounded: before the looper is ready, offer keeps every task in order.
        sTaskQueue = new LinkedBlockingQueue<>();
    }



    /**
     * Synchronized with onLooperPrepared on this object, so a task is either queued before the
     * drain or posted after the handler exists, and none is left stranded in the queue.
     */
    synchronized void request(HoustonExtEntity ext, Callback callback) {
        Runnable task = new ExtRequestRunnable(ext, callback);
        // queue the task until the looper is ready
        if (mHandler == null) {
            sTaskQueue.offer(task);
        } else {
            mHandler.post(task);
        }
    }

    @Override
    protected synchronized void onLooperPrepared() {
        mHandler = new Handler(getLooper());
        // Each task is removed as it is posted, so the queue ends empty and no task runs twice.
        Iterator<Runnable> itor = sTaskQueue.iterator();
        while (itor.hasNext()) {
            Runnable runnable = itor.next();
            mHandler.post(runnable);
            itor.remove();
        }
    }

    static interface Callback {
        void success(HoustonExtEntity ext);

        void failed(String msg);
    }

    private static class ExtRequestRunnable implements Runnable {
        private HoustonExtEntity ext;
        private Callback callback;

        ExtRequestRunnable(HoustonExtEntity ext, Callback callback) {
            this.ext = ext;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A missing entity, callback or url ends the task without calling either callback.
            if (ext == null || callback == null || TextUtils.isEmpty(ext.url)) {
                return;
            }

            netOperation();
        }

        private void netOperation() {
            InputStreamReader in = null;
            BufferedReader buffer = null;
            try {
                URL mURL = new URL(ext.url);
                HttpURLConnection connection = (HttpURLConnection) mURL.openConnection();
                // Connect timeout 10 s and read timeout 15 s; a stalled server ends in failed.
                connection.setConnectTimeout(10000);
                connection.setRequestProperty("Accept-Charset", "utf-8");
                connection.setReadTimeout(15000);
                in = new InputStreamReader(connection.getInputStream(), "utf-8");
                buffer = new BufferedReader(in);
                String temp;
                StringBuilder sb = new StringBuilder();
                // readLine drops line breaks, so a body "a\nb" is stored as "ab".
                while ((temp = buffer.readLine()) != null) {
                    sb.append(temp);
                }
                ext.extData = sb.toString();
                // success is called inside the try, so an exception it throws is also passed to
                // failed.
                callback.success(ext);
            }catch (Throwable e) {
                // getMessage can be null, so failed may receive null.
                String exception = e.getMessage();
                callback.failed(exception);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (buffer != null) {
                    try {
                        buffer.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

    }
}
