/*
 * Stand-in for the renamed Volley core com.android.levolley.NetworkResponse (the in-tree toolbox files use it):
 * status, body and headers of a response, as the served Volley 1.0.19 gives them.
 */
package com.android.levolley;

public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(com.android.volley.NetworkResponse response) {
        super(response.statusCode, response.data, response.headers, response.notModified,
                response.networkTimeMs);
    }
}
