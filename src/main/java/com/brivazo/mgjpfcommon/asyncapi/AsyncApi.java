/*
 * Polls a server endpoint until its reply says the asynchronous work is done, has failed, or has
 * run out of attempts or time. get stamps the start time and queues a RequestTask on
 * NetworkExecutor; each task sends the request, decodes the "async" object from the reply, and
 * asks the AsyncRequest for a status. A retry status stores the returned ticket as a parameter and
 * schedules a fresh task after the reply's interval, so one AsyncRequest, with its start time,
 * retry count and parameters, is shared across all attempts. Final outcomes reach the caller's
 * callback.
 */
package com.brivazo.mgjpfcommon.asyncapi;

import com.bellano.api.BaseApi;
import com.bellano.api.UnpackUICallback;
import com.brivazo.mgjpfcommon.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncApi Implemention<br/>
 * 实现AsyncInfo接口返回数据的请求处理<br/>
 * 支持：
 * <li>接口超时</li>
 * <li>接口重试</li>
 */
public class AsyncApi {

	/**
	 * Error codes passed to the caller's onFailure for failed, timed-out and retry-exhausted
	 * polls.
	 */
	private static final int ASYNC_REQUEST_ERROR = 1829345;
	private static final int TIMEOUT_ERROR = 1829346;
	private static final int EXCEED_MAX_RETRY_TIME_COUNT = 1829347;

	public void get(AsyncRequest request) {
		request.timestampStart(System.currentTimeMillis());
		final Runnable task = new RequestTask(request);
		NetworkExecutor.execute(task);
	}

    private static AsyncInfo getAsyncInfo(final String result)
            throws JSONException {
        // Only the "async" object is decoded; the callback still gets the full result string on
        // success.
        final String async = new JSONObject(result).optString("async");
        AsyncInfo info = null;
        if (async != null) {
            info = BaseApi.getInstance().decodeSafely(async, AsyncInfo.class);
        }
        return info;
    }

	private static class RequestTask implements Runnable {
		public final AsyncRequest request;
		public RequestTask(AsyncRequest request) {
			this.request = request;
		}

        @Override
        public void run() {
            BaseApi.getInstance().get(request.url, request.getParams(),
                    new UnpackUICallback() {
                        private void onRetry(AsyncInfo info) {
                            // Counts the attempt before scheduling, so the next reply is judged
                            // against the raised retry count; e.g. an interval of 2 waits 2000 ms.
                            request.increaseTryTime();
                            // The reply's queryDelay is read into interval, in seconds.
                            NetworkExecutor.executeDelay((long) (info.interval * 1000),
                                    new RequestTask(request));
                        }

                        @Override
                        public void onSuccess(final String result) {
                            try {
                                AsyncInfo info = getAsyncInfo(result);
                                // A null info counts as success in getAsyncStatus.
                                switch (request.getAsyncStatus(info)) {
                                case AsyncRequest.STATUS_SUCCEED:
                                    request.callback.onSuccess(result);
                                    break;
                                case AsyncRequest.STATUS_FAILED:
                                    request.callback.onFailure(
                                            ASYNC_REQUEST_ERROR,
                                            info.errorMsg);
                                    break;
                                case AsyncRequest.STATUS_EXCEED_MAX_RETRY_COUNT:
                                    request.callback
                                            .onFailure(
                                                    EXCEED_MAX_RETRY_TIME_COUNT,
                                                    "请求失败, 已超出最大重试次数");
                                    break;
                                case AsyncRequest.STATUS_TIMEOUT:
                                    request.callback.onFailure(
                                            TIMEOUT_ERROR, "请求超时");
                                    break;
                                case AsyncRequest.STATUS_RETRY:
                                    // The ticket goes into the shared params before scheduling,
                                    // and the next RequestTask reads a fresh copy of them, so the
                                    // following poll carries it.
                                    request.addParam("ticket", info.ticket);
                                    onRetry(info);
                                    break;
                                }
                            } catch (JSONException e) {
                                LogUtils.logStackTrace(e);
                                // Malformed JSON reuses TIMEOUT_ERROR but with its own message.
                                request.callback.onFailure(
                                        TIMEOUT_ERROR,
                                        "服务器返回数据有误");
                            }
                        }

						@Override
						public void onFailure(int statusCode, String content) {
							// Failures reported by BaseApi are passed on unchanged, with no retry.
							request.callback.onFailure(statusCode, content);
						}
					});
		}
	}
}
