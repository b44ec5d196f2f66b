/*
 * Stand-in for the renamed Volley core com.android.levolley.RequestQueue (the in-tree toolbox files use it):
 * queues requests on the served Volley 1.0.19 queue (cache and network dispatchers), each through an adapter request.
 */
package com.android.levolley;

import com.android.volley.Cache;
import com.android.volley.Network;

public class RequestQueue {

    private final com.android.volley.RequestQueue mQueue;

    public RequestQueue(Cache cache, Network network) {
        mQueue = new com.android.volley.RequestQueue(cache, network);
    }

    public void start() {
        mQueue.start();
    }

    public void stop() {
        mQueue.stop();
    }

    public <T> Request<T> add(Request<T> request) {
        mQueue.add(new Adapter<T>(request));
        return request;
    }

    /** Our request as a served Volley request. */
    static final class Adapter<T> extends com.android.volley.Request<T> {
        private final Request<T> request;

        Adapter(Request<T> request) {
            super(request.getMethod(), request.getUrl(), null);
            this.request = request;
            setRetryPolicy(request.getRetryPolicy());
        }

        @Override
        public boolean isCanceled() {
            return request.isCanceled() || super.isCanceled();
        }

        @Override
        public com.android.volley.Request.Priority getPriority() {
            return com.android.volley.Request.Priority.values()[request.getPriority().ordinal()];
        }

        @Override
        protected com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
            return request.parseNetworkResponse(new NetworkResponse(response)).response;
        }

        @Override
        protected void deliverResponse(T response) {
            request.deliverResponse(response);
        }

        @Override
        public void deliverError(com.android.volley.VolleyError error) {
            request.deliverError(VolleyError.of(error));
        }
    }
}
