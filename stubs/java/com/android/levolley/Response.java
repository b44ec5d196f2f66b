/*
 * Stand-in for the renamed Volley core com.android.levolley.Response (the in-tree toolbox files use it):
 * a parsed result with its cache entry, or an error; a served Volley 1.0.19 Response underneath.
 */
package com.android.levolley;

import com.android.volley.Cache;

public class Response<T> {

    final com.android.volley.Response<T> response;

    private Response(com.android.volley.Response<T> response) {
        this.response = response;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(com.android.volley.Response.success(result, cacheEntry));
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(com.android.volley.Response.<T>error(error));
    }

    public boolean isSuccess() {
        return response.isSuccess();
    }
}
