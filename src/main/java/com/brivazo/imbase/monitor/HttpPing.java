/*
 * Measures HTTP reachability of a fixed URL. start posts to the main thread, where a PingTask is
 * created and executed. Its background step makes five requests and records the elapsed
 * milliseconds for each success or 0 for each failure. It then fills a PEPingData with device and
 * app details plus max, min, average, deviation and loss figures. The result is delivered on the
 * main thread to the callback in a static field, which every HttpPing shares, so the most recent
 * setCallback wins.
 */
package com.brivazo.imbase.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivazo.improtocol.entity.monitor.PEPingData;
import com.brivazo.imutils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HttpPing {
    public interface HttpPingCallback {
        void onResponse(PEPingData ping);
    }

    private static HttpPingCallback mCallback;

    public void start(final Context context, final String serverUuid) {
        // The task is created and executed through the main Looper, so start can be called from
        // any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                PingTask task = new PingTask(context, serverUuid);
                task.execute();
            }
        });
    }

    public HttpPing setCallback(HttpPingCallback callback) {
        mCallback = callback;
        return this;
    }

    static class PingTask extends AsyncTask<Void, Void, PEPingData> {
        private Context mContext;
        private String mUuid;
        private static final String URL_String = "http://www.ping-host.example/ipavailable.html";
        private static final String TAG = "PingTask";
        private static final int TIMES_OF_PING = 5;
        private static final int ILLEGAL_TIME = 0;
        private List<Integer> mPingTime = new ArrayList<Integer>();

        public PingTask(Context context, String uuid) {
            mContext = context;
            mUuid = uuid;
        }

        @Override
        protected PEPingData doInBackground(Void... params) {
            PEPingData result = new PEPingData();
            // The timestamp is in seconds since the epoch, cast to int.
            result.timestamp = (int) (System.currentTimeMillis() / 1000L);

            // Each pass adds exactly one entry, so mPingTime ends with TIMES_OF_PING values, which
            // the statistics methods index as 0..4.
            for (int i = 0 ; i < TIMES_OF_PING ; i++) {
                try {
                    URL url = new URL(URL_String);
                    final long beginTime = System.currentTimeMillis();
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    urlConn.setConnectTimeout(20 * 1000);
                    // getResponseCode sends the request and waits for the status line, so the
                    // measured time covers both connecting and the first response.
                    final int code = urlConn.getResponseCode();
                    final long endTime = System.currentTimeMillis();
                    if (code == HttpURLConnection.HTTP_OK) {
                        int time = (int) (endTime - beginTime);
                        mPingTime.add(time);
                    } else {
                        mPingTime.add(ILLEGAL_TIME);
                    }
                    urlConn.disconnect();
                } catch (MalformedURLException urlException) {
                    Logger.e(TAG, "url exception:" + urlException);
                    mPingTime.add(ILLEGAL_TIME);
                    continue;
                } catch (IOException ioException) {
                    Logger.e(TAG, "io exception:" + ioException);
                    mPingTime.add(ILLEGAL_TIME);
                    continue;
                } catch (Exception e) {
                    Logger.e(TAG, "exception:" + e);
                    mPingTime.add(ILLEGAL_TIME);
                    continue;
                }
            }

            result.device_id = IMMonitorApi.getInstance().getDeviceId();
            result.product = getProduct();
            result.system_version = getSystemVersion();
            result.app_version = getAppVersion();
            result.ping_uuid = mUuid;
            result.max = getMaxTime();
            result.min = getMinTime();
            result.avg = getAvgTime();
            // Order matters: getStdDEV takes the average computed on the line above.
            result.stddev = getStdDEV(result.avg);
            result.loss = getLoss();

            return result;
        }

        @Override
        protected void onPostExecute(PEPingData ping) {
            if (mCallback != null) {
                mCallback.onResponse(ping);
            }
        }

        String getProduct() {
            return Build.MANUFACTURER + ":" + Build.MODEL;
        }

        String getSystemVersion() {
            return Build.VERSION.RELEASE;
        }

        String getAppVersion() {
            try {
                PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
                if (!TextUtils.isEmpty(packageInfo.versionName)) {
                    return packageInfo.versionName;
                }
            } catch (Exception exception) {
                Logger.e(TAG, "get app version:" + exception);
            }
            // Returns null when the package lookup fails or versionName is empty.
            return null;
        }

        int getMaxTime() {
            // Sorts the shared list in place, descending; a 0 at the head means every ping failed,
            // and 0 is returned.
            Collections.sort(mPingTime);
            Collections.reverse(mPingTime);
            return (mPingTime.get(0) == ILLEGAL_TIME ?
                ILLEGAL_TIME : mPingTime.get(0));
        }

        int getMinTime() {
            // Re-sorts ascending, so failure zeros come first and the first nonzero value is the
            // minimum; [120,0,80,100,0] sorts to [0,0,80,100,120], giving 80.
            Collections.sort(mPingTime);
            int result = ILLEGAL_TIME;
            for (int i = 0 ; i < TIMES_OF_PING ; i++) {
                if (mPingTime.get(i) != ILLEGAL_TIME) {
                    result = mPingTime.get(i);
                    break;
                }
            }
            return result;
        }

        int getAvgTime() {
            int count = 0, sum = 0;
            for (int i = 0 ; i < TIMES_OF_PING ; i++) {
                if (mPingTime.get(i) != ILLEGAL_TIME) {
                    count++;
                    sum += mPingTime.get(i);
                }
            }
            // Integer mean of the successful pings only; in the example above this is 300 / 3 =
            // 100, and it is 0 if none succeeded.
            return (count == 0 ? ILLEGAL_TIME : sum / count);
        }

        int getStdDEV(final int avgTime) {
            if (avgTime == ILLEGAL_TIME) {
                return ILLEGAL_TIME;
            }
            double sum = 0;
            int count = 0;
            for (int i = 0 ; i < TIMES_OF_PING ; i++) {
                if (mPingTime.get(i) != ILLEGAL_TIME) {
                    count++;
                    sum += Math.pow(mPingTime.get(i) - avgTime, 2);
                }
            }
            // Square root of 100 times the sample variance, which is 10 times the sample standard
            // deviation. For 120, 80 and 100 around a mean of 100, the squared deviations sum to
            // 800, and 800 / 2 * 100 = 40000 gives 200. A single success gives 0.
            int result = (count == 1 ? ILLEGAL_TIME :
                (int)Math.sqrt(sum / (double)(count - 1) * 100)); //扩大100倍
            return result;
        }

        int getLoss() {
            int count = 0;
            for (int i = 0 ; i < TIMES_OF_PING ; i++) {
                if (mPingTime.get(i) == ILLEGAL_TIME) {
                    count++;
                }
            }
            // Percentage of failed pings, truncated; two zeros out of five give 40.
            return (count * 100 / TIMES_OF_PING);
        }
    }
}
