/*
 * Stand-in for the renamed Volley com.android.levolley.toolbox.HttpClientStack (the in-tree toolbox files use it):
 * Apache HttpClient stack of the served Volley 1.0.19.
 */
package com.android.levolley.toolbox;

import org.apache.http.client.HttpClient;

public class HttpClientStack extends com.android.volley.toolbox.HttpClientStack implements HttpStack {

    public HttpClientStack(HttpClient client) {
        super(client);
    }
}
