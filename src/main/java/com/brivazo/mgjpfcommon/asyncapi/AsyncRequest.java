/*
 * Holds one polling request's URL, callback and parameters, plus the start time and retry count
 * that AsyncApi updates across attempts, and maps each decoded server reply to one of five status
 * codes.
 */
package com.brivazo.mgjpfcommon.asyncapi;

import com.bellano.api.UnpackUICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 异步请求
 */
public class AsyncRequest {

	public static final int STATUS_SUCCEED = 0;
	public static final int STATUS_FAILED = 1;
	public static final int STATUS_EXCEED_MAX_RETRY_COUNT = 2;
	public static final int STATUS_TIMEOUT = 3;
	public static final int STATUS_RETRY = 4;

	public final String url;
	public final UnpackUICallback callback;
	/**
	 * Zero means not started; timestampStart sets it only once.
	 */
	private long startTime = 0;
	private int currentRetryTime = 0;
	private final Map<String, String> params = new HashMap<String, String>();

	public AsyncRequest(String url, UnpackUICallback callback) {
		this(url, null, callback);
	}
	public AsyncRequest(String url, Map<String, String> params, UnpackUICallback callback) {
		this.url = url;
		this.callback = callback;
		if (params != null) {
			this.params.putAll(params);
		}
	}

	/**
	 * 获得请求参数
	 */
    public Map<String, String> getParams() {
        // Returns a copy, so callers can't change the stored parameters through it.
        return new HashMap<String, String>(params);
    }

	/**
	 * 标记开始时间
	 */
    public void timestampStart(long timestamp) {
        if (startTime == 0) {
            startTime = timestamp;
        }
    }

	/**
	 * 添加请求参数
	 */
    public void addParam(String key, String value) {
		this.params.put(key, value);
	}

	/**
	 * 获得当前重试次数
	 */
    public synchronized int getCurrentRetryTime() {
        return currentRetryTime;
    }

	/**
	 * 重试次数增加1次
	 */
    public synchronized void increaseTryTime() {
        ++currentRetryTime;
    }

	/**
	 * 根据AsyncInfo 解析当前异步请求的状态
	 */
    public int getAsyncStatus(AsyncInfo asyncInfo) {
        // Server status 1 or a null info means success and 0 means failure; any other value means
        // still pending, and the limits decide between giving up and retrying.
        int res;
        if (asyncInfo == null || asyncInfo.status == 1) {
            res = STATUS_SUCCEED;
        } else if (asyncInfo.status == 0) {
            res = STATUS_FAILED;
        } else {
            // Both limits at zero would leave polling unbounded, so it fails, and the message
            // written into info is what AsyncApi reports.
            if (asyncInfo.maxQueryCount == 0 && asyncInfo.maxQueryDuration == 0) {
                asyncInfo.status = 0;
                asyncInfo.errorMsg = "服务器返回数据从出错: "
                        + "maxQueryCount和maxQueryDuration不能同时为0";
                res = STATUS_FAILED;
            } else if (asyncInfo.maxQueryCount > 0
                    && currentRetryTime >= (asyncInfo.maxQueryCount - 1)) {
                // With maxQueryCount 3, counts 0 and 1 retry and the reply seen at count 2 gives
                // up, so at most three polls are sent.
                res = STATUS_EXCEED_MAX_RETRY_COUNT;
            } else {
                // Elapsed time since the first get is checked against maxQueryDuration; a zero
                // limit disables this check.
                long timeCost = System.currentTimeMillis() - startTime;
                if (asyncInfo.maxQueryDuration > 0
                        && timeCost >= asyncInfo.maxQueryDuration) {
                    res = STATUS_TIMEOUT;
                } else {
                    res = STATUS_RETRY;
                }
            }
        }
		return res;
	}

}
