/*
 * Turns AMRequest objects into Volley requests and runs them on two lazily created static queues:
 * one delivers answers through the main looper, the other runs delivery inline on the network
 * thread. Each enqueue method picks a Parser (typed, string, bytes or JSON), wraps the callback in
 * Volley listeners, sets the tag that cancelRequest matches, and attaches a RetryPolicy built from
 * the config timeout. ListeningNetwork reports timing, sizes and headers to an AMRequestListener,
 * and toResponseError maps Volley error classes to AMResponseError types.
 */
package com.ixronex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.RequestFuture;
import com.ixronex.utils.MGSingleInstance;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The executor on Volley (HttpURLConnection stack). All executors share two request queues: one
 * that delivers answers on the main thread and one that delivers them on the network thread.
 */
public class AMExecutorVolley implements AMExecutor {

    /**
     * Static, so ids are unique across every executor instance in the process; the first id handed
     * out is 1.
     */
    private static final AtomicInteger sRequestId = new AtomicInteger(0);
    private static AMExecutorVolley sInstance;
    /**
     * Both queues are created on first use by queue(), under the class lock.
     */
    private static RequestQueue sMainQueue;
    private static RequestQueue sDirectQueue;

    private final AMExecutorConfig mConfig;

    AMExecutorVolley(Context context, AMExecutorConfig config) {
        // A null config is replaced by the defaults (10000 ms timeout, no user agent), so later
        // reads of mConfig need no null check.
        mConfig = config == null ? new AMExecutorConfig() : config;
    }

    /**
     * The shared executor; the config counts only for the call that creates it.
     */
    public static synchronized AMExecutorVolley getInstance(Context context, AMExecutorConfig config) {
        if (sInstance == null) {
            sInstance = new AMExecutorVolley(context, config);
        }
        return sInstance;
    }

    /**
     * Synchronized on the class, so two threads cannot each build and start their own copy of the
     * same queue.
     */
    private static synchronized RequestQueue queue(boolean direct) {
        if (direct) {
            if (sDirectQueue == null) {
                // Runs each delivery immediately on the network dispatcher thread that finished
                // the request, so callbacks on this queue must not touch views.
                sDirectQueue = newQueue(new ExecutorDelivery(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                }));
            }
            return sDirectQueue;
        }
        if (sMainQueue == null) {
            // The main-looper Handler posts every delivery to the UI thread.
            sMainQueue = newQueue(new ExecutorDelivery(new Handler(Looper.getMainLooper())));
        }
        return sMainQueue;
    }

    private static RequestQueue newQueue(ExecutorDelivery delivery) {
        // With NoCache no answer is ever stored or served from cache, whatever shouldCache says;
        // four network dispatcher threads serve each queue.
        RequestQueue queue = new RequestQueue(new NoCache(), new ListeningNetwork(new BasicNetwork(new HurlStack())), 4, delivery);
        // Starting spawns the dispatcher threads; without it, added requests would wait forever.
        queue.start();
        return queue;
    }

    @Override
    public int generateRequestId() {
        return sRequestId.incrementAndGet();
    }

    @Override
    public <T> void enqueueTyped(int requestId, AMRequest request, Class<T> clazz, AMCallback<T> callback,
            AMRequestListener listener, boolean directCallback) {
        // With a null retry listener, timeouts are still retried once, just without notice.
        enqueueTyped(requestId, request, clazz, callback, listener, directCallback, null);
    }

    @Override
    public <T> void enqueueTyped(int requestId, AMRequest request, final Class<T> clazz, AMCallback<T> callback,
            AMRequestListener listener, boolean directCallback, ITimeoutRetryListener retryListener) {
        enqueue(requestId, request, typedParser(request, clazz), callback, listener, directCallback, retryListener);
    }

    @Override
    public void enqueueString(int requestId, AMRequest request, AMCallback<String> callback,
            AMRequestListener listener, boolean directCallback) {
        enqueue(requestId, request, STRING_PARSER, callback, listener, directCallback, null);
    }

    @Override
    public void enqueueByte(AMRequest request, AMCallback<byte[]> callback, AMRequestListener listener) {
        // The request's own tag is used instead of a generated id, and delivery is always on the
        // main thread; cancelRequest reaches it only when that tag is an Integer.
        enqueue(request.tag(), request, BYTES_PARSER, callback, listener, false, null);
    }

    /**
     * Posts a request whose answer is a JSON object; the callback may be null.
     */
    public void enqueueJsonRequest(AMRequest request, AMCallback<JSONObject> callback) {
        // Decoding through STRING_PARSER keeps the charset handling the same; text that is not a
        // JSON object throws here and ends up as a ParseError.
        enqueue(request.tag(), request, new Parser<JSONObject>() {
            @Override
            public JSONObject parse(NetworkResponse response) throws Exception {
                return new JSONObject(STRING_PARSER.parse(response));
            }
        }, callback, null, false, null);
    }

    @Override
    public <T> T performSyncRequest(AMRequest request, Class<T> clazz, long timeoutMs)
            throws TimeoutException, InterruptedException, ExecutionException {
        // The future serves as both success and error listener; get rethrows a Volley failure
        // wrapped in ExecutionException.
        RequestFuture<T> future = RequestFuture.newFuture();
        // Sync requests carry no user agent, no request listener and no retry listener.
        VolleyRequest<T> volleyRequest = new VolleyRequest<T>(request, typedParser(request, clazz), null, null, future, future);
        volleyRequest.setRetryPolicy(new RetryPolicy(mConfig.timeout, null));
        // The direct queue hands the answer straight to the future on the network thread; a
        // main-looper delivery could never run if the caller were blocking the main thread in get.
        // setRequest lets cancelling the future cancel the request.
        future.setRequest(queue(true).add(volleyRequest));
        // timeoutMs bounds only the wait: when it is shorter than the socket tries, get throws
        // TimeoutException while the request keeps running.
        return future.get(timeoutMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void cancelRequest(final int requestId) {
        RequestQueue.RequestFilter filter = new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Only requests whose tag is an Integer equal to the id match; null or other tags
                // never do.
                return Integer.valueOf(requestId).equals(request.getTag());
            }
        };
        // Both queues are searched because the id does not record which queue the request went to.
        queue(false).cancelAll(filter);
        queue(true).cancelAll(filter);
    }

    @Override
    public boolean isCronetReady() {
        return false;
    }

    private <T> void enqueue(Object tag, AMRequest request, Parser<T> parser, final AMCallback<T> callback,
            AMRequestListener listener, boolean directCallback, ITimeoutRetryListener retryListener) {
        // A null callback is allowed; both listeners then drop the outcome.
        Response.Listener<T> onSuccess = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        };
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback == null) {
                    return;
                }
                // The error is converted once, so both callback kinds see the same type and
                // message.
                AMResponseError amError = toResponseError(error);
                // Callbacks that are AMResponseCallback get the whole error object; plain
                // callbacks get only its status code and message.
                if (callback instanceof AMResponseCallback) {
                    ((AMResponseCallback<T>) callback).onErrorResponse(amError);
                } else {
                    callback.onFailure(amError.getStatusCode(), amError.getMessage());
                }
            }
        };
        VolleyRequest<T> volleyRequest = new VolleyRequest<T>(request, parser, mConfig.userAgent, listener, onSuccess, onError);
        // This tag is what cancelRequest matches on.
        volleyRequest.setTag(tag);
        volleyRequest.setRetryPolicy(new RetryPolicy(mConfig.timeout, retryListener));
        // The queue chosen here decides the thread the callback runs on.
        queue(directCallback).add(volleyRequest);
    }

    /**
     * Subclasses must be tested before their parents: NoConnectionError extends NetworkError, so
     * putting NetworkError first would turn every no-connection error into TYPE_NETWORK. The
     * message is the Volley class name, such as "TimeoutError".
     */
    static AMResponseError toResponseError(VolleyError error) {
        int type;
        if (error instanceof TimeoutError) {
            type = AMResponseError.TYPE_TIMEOUT;
        } else if (error instanceof NoConnectionError) {
            type = AMResponseError.TYPE_NO_CONNECTION;
        } else if (error instanceof AuthFailureError) {
            type = AMResponseError.TYPE_AUTH_FAILURE;
        } else if (error instanceof ServerError) {
            type = AMResponseError.TYPE_SERVER;
        } else if (error instanceof ParseError) {
            type = AMResponseError.TYPE_PARSE;
        } else if (error instanceof NetworkError) {
            type = AMResponseError.TYPE_NETWORK;
        } else {
            type = AMResponseError.TYPE_UNKNOWN;
        }
        NetworkResponse nr = error.networkResponse;
        // Only errors where the server answered carry a networkResponse; a timeout or a missing
        // connection leaves response null.
        AMResponse response = nr == null ? null : new AMResponse(nr.statusCode, nr.headers, nr.data);
        return new AMResponseError(type, error.getClass().getSimpleName(), response, error);
    }

    private static <T> Parser<T> typedParser(final AMRequest request, final Class<T> clazz) {
        return new Parser<T>() {
            @Override
            public T parse(NetworkResponse response) throws Exception {
                String json = STRING_PARSER.parse(response);
                ResponseConverter<String, ?> converter = request.converter();
                // A converter takes precedence over Gson; if it returns another type, clazz.cast
                // throws and parseNetworkResponse reports a ParseError.
                if (converter != null) {
                    return clazz.cast(converter.convert(json));
                }
                return MGSingleInstance.ofGson().fromJson(json, clazz);
            }
        };
    }

    interface Parser<T> {
        T parse(NetworkResponse response) throws Exception;
    }

    static final Parser<String> STRING_PARSER = new Parser<String>() {
        @Override
        public String parse(NetworkResponse response) throws Exception {
            // Uses the charset named in the Content-Type header, or UTF-8 when the header names
            // none.
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        }
    };

    static final Parser<byte[]> BYTES_PARSER = new Parser<byte[]>() {
        @Override
        public byte[] parse(NetworkResponse response) {
            return response.data;
        }
    };

    /**
     * Volley's form of an AMRequest: headers, body and priority come from it, the answer is
     * parsed on the network thread.
     */
    static final class VolleyRequest<T> extends Request<T> {
        /**
         * amRequest and requestListener are package-visible so ListeningNetwork can read them.
         */
        final AMRequest amRequest;
        final AMRequestListener requestListener;
        private final Parser<T> parser;
        private final String userAgent;
        private final Response.Listener<T> listener;
        /**
         * Serialized body, built on the first getBody call and reused afterwards.
         */
        private byte[] body;

        VolleyRequest(AMRequest amRequest, Parser<T> parser, String userAgent, AMRequestListener requestListener,
                Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(volleyMethod(amRequest.method()), amRequest.urlString(), errorListener);
            this.amRequest = amRequest;
            this.parser = parser;
            this.userAgent = userAgent;
            this.requestListener = requestListener;
            this.listener = listener;
            setShouldCache(amRequest.shouldCache());
        }

        /**
         * Matching is case-sensitive, so "post", null or any unknown name is sent as GET.
         */
        private static int volleyMethod(String method) {
            if ("POST".equals(method)) {
                return Method.POST;
            } else if ("PUT".equals(method)) {
                return Method.PUT;
            } else if ("DELETE".equals(method)) {
                return Method.DELETE;
            } else if ("PATCH".equals(method)) {
                return Method.PATCH;
            } else if ("HEAD".equals(method)) {
                return Method.HEAD;
            }
            return Method.GET;
        }

        @Override
        public Map<String, String> getHeaders() {
            // The user agent goes in first, so a User-Agent header set on the AMRequest replaces
            // it.
            Map<String, String> headers = new HashMap<String, String>();
            if (userAgent != null) {
                headers.put("User-Agent", userAgent);
            }
            if (amRequest.headers() != null) {
                headers.putAll(amRequest.headers());
            }
            return headers;
        }

        @Override
        public String getBodyContentType() {
            AMRequestBody requestBody = amRequest.body();
            if (requestBody == null || requestBody.contentType() == null) {
                // With no body or no content type, Volley's default form content type is used.
                return super.getBodyContentType();
            }
            return requestBody.contentType().toString();
        }

        @Override
        public synchronized byte[] getBody() throws AuthFailureError {
            // Serializing once and caching matters because getBody runs for the listener's size
            // count and again for every send try; synchronized keeps two callers from building it
            // twice. Returns null when there is no body.
            if (body == null && amRequest.body() != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    amRequest.body().writeTo(out);
                } catch (IOException e) {
                    // Volley lets getBody throw only AuthFailureError, so a failing writeTo is
                    // reported to callbacks as TYPE_AUTH_FAILURE.
                    throw new AuthFailureError("body", e);
                }
                body = out.toByteArray();
            }
            return body;
        }

        @Override
        public Priority getPriority() {
            // Priority 1 and any value outside 0..3 map to NORMAL.
            switch (amRequest.priority()) {
                case 0:
                    return Priority.LOW;
                case 2:
                    return Priority.HIGH;
                case 3:
                    return Priority.IMMEDIATE;
                default:
                    return Priority.NORMAL;
            }
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // A null cache entry means nothing is stored. Any Throwable from parsing,
                // converters included, becomes a ParseError delivered to the error listener
                // instead of crashing the dispatcher thread.
                return Response.success(parser.parse(response), null);
            } catch (Throwable e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            // listener is never null: enqueue passes its wrapper and performSyncRequest passes the
            // future.
            listener.onResponse(response);
        }
    }

    /**
     * Tells the request's listener what happens on the network.
     */
    static final class ListeningNetwork implements com.android.volley.Network {
        private final com.android.volley.Network network;

        ListeningNetwork(com.android.volley.Network network) {
            this.network = network;
        }

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            // Requests that are not VolleyRequests, or carry no listener, go straight through
            // unreported.
            AMRequestListener listener = request instanceof VolleyRequest ? ((VolleyRequest<?>) request).requestListener : null;
            if (listener != null) {
                byte[] body = request.getBody();
                // Times are wall-clock milliseconds; the size is the serialized body length, 0
                // when there is none.
                listener.onStart(System.currentTimeMillis(), body == null ? 0 : body.length);
                listener.onRequestHeader(request.getHeaders());
            }
            try {
                // Retries happen inside the wrapped BasicNetwork, so the listener sees a single
                // onStart and onEnd spanning every try.
                NetworkResponse response = network.performRequest(request);
                if (listener != null) {
                    listener.onResponseHeader(response.headers);
                    listener.onEnd(response.statusCode, System.currentTimeMillis(), response.data == null ? 0 : response.data.length);
                }
                return response;
            } catch (VolleyError e) {
                if (listener != null) {
                    // An HTTP error with a server answer carries networkResponse; a timeout or no
                    // connection does not, so onEnd then reports code 0 and size 0.
                    NetworkResponse nr = e.networkResponse;
                    if (nr != null) {
                        listener.onResponseHeader(nr.headers);
                    }
                    listener.onEnd(nr == null ? 0 : nr.statusCode, System.currentTimeMillis(),
                            nr == null || nr.data == null ? 0 : nr.data.length);
                }
                // Rethrown so Volley's error delivery to the callbacks still happens.
                throw e;
            }
        }
    }

    /**
     * One more try after a timeout, telling the retry listener.
     */
    static final class RetryPolicy extends DefaultRetryPolicy {
        private final ITimeoutRetryListener retryListener;

        RetryPolicy(int timeoutMs, ITimeoutRetryListener retryListener) {
            // One retry with backoff multiplier 1 doubles the timeout: with 10000 the first try
            // waits 10000 ms and the retry 20000 ms, 30000 ms at most in total.
            super(timeoutMs, 1, 1f);
            this.retryListener = retryListener;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            // Read before super.retry, which increases the timeout; the listener is therefore told
            // the timeout of the try that failed.
            int timeout = getCurrentTimeout();
            super.retry(error);
            // super.retry throws once no retry is left, so the listener is only called when
            // another try will really happen, e.g. (10000, 1) after the first timeout.
            if (retryListener != null && error instanceof TimeoutError) {
                retryListener.onTimeoutRetry(timeout, getCurrentRetryCount());
            }
        }
    }
}
