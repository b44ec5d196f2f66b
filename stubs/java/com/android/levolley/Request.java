/*
 * Stand-in for the renamed Volley core com.android.levolley.Request (the in-tree toolbox files use it):
 * a request with its url, method, priority and retry policy; subclasses parse the response and deliver it. The queue runs it through the served Volley 1.0.19.
 */
package com.android.levolley;

import com.android.volley.RetryPolicy;

public abstract class Request<T> {

    private final int mMethod;
    private final String mUrl;
    private final ErrorListener mErrorListener;
    private RetryPolicy mRetryPolicy = new com.android.volley.DefaultRetryPolicy();
    private volatile boolean mCanceled;

    public Request(int method, String url, ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Worker thread: turns the raw response into the result or an error. */
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Main thread: hands the parsed result to the listener. */
    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
