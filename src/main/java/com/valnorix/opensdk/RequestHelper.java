/*
 * Routes requests to background work and holds the shared network and reply helpers. dispatch
 * sends EVENT_GET_FANS requests to a two-thread pool as FansFetchTask. Those tasks call httpGet
 * and report errors through sendFailResult, which starts the caller's callback activity. LAB_MODE
 * switches the API host, and it or DEBUG turns on printing of URLs and responses.
 */
package com.valnorix.opensdk;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理分发
 *
 */
public class RequestHelper {

    static boolean LAB_MODE = false;
    static boolean DEBUG = false;
    /**
     * One fixed pool of two threads serves all fetches, so at most two run at once and the rest
     * wait in its queue.
     */
    static ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    static void dispatch(Context context, OpenSdkRequest req, String activityName) {
        // Only EVENT_GET_FANS leads to work; any other type, EVENT_AUTH included, is dropped
        // without a reply.
        switch (req.type) {
            case BaseSdk.EVENT_GET_FANS:
                submitTask(context, req, activityName);
                break;
            default:
                break;
        }
    }

    static String httpGet(String getUrl) throws IOException {
        if (LAB_MODE||DEBUG)
            System.out.println("getUrl:" + getUrl);
        URL getReqUrl = new URL(getUrl);
        // Only a connect timeout is set. An error status makes getInputStream throw IOException.
        // The body is decoded with the platform default charset, and its lines are joined with no
        // separator.
        HttpURLConnection connection = (HttpURLConnection) getReqUrl.openConnection();
        connection.setUseCaches(false);
        connection.setConnectTimeout(10 * 1000);
        connection.connect();
        /**
         * 读取响应
         */
        BufferedReader reader = null;
        try {
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            StringBuffer lines = new StringBuffer();
            String tempLine = null;
            while ((tempLine = reader.readLine()) != null){
                lines.append(tempLine);
            }
            return lines.toString();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } finally {
                connection.disconnect();
            }
        }
    }

    private static void submitTask(Context context, OpenSdkRequest req, String activityName) {
        EXECUTOR.execute(new FansFetchTask(req, context, activityName));
    }

	static void sendFailResult(Context context, OpenSdkRequest req,
							   String activityClass, String failedInfo, int failCode,
							   Exception e) {
		try {
			Intent i = new Intent(context, Class.forName(activityClass));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra(BaseSdk.EXTRA_EVENT, req.type);
            i.putExtra(BaseSdk.EXTRA_FAIL_CODE, failCode);
			i.putExtra(BaseSdk.EXTRA_RESULT, false);
			i.putExtra(BaseSdk.EXTRA_FAIL_RESULT_MESSAGE, failedInfo);
            // The trace is an empty string when no exception is passed, as for a nonzero ret from
            // the server.
            i.putExtra(BaseSdk.EXTRA_FAIL_RESULT_TRACE, e == null ? "" : e.getMessage());

            context.startActivity(i);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

}
