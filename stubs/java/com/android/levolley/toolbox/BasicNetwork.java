/*
 * Stand-in for the renamed Volley com.android.levolley.toolbox.BasicNetwork (the in-tree toolbox files use it):
 * runs requests over an HttpStack with retries (the served Volley 1.0.19 network).
 */
package com.android.levolley.toolbox;

public class BasicNetwork extends com.android.volley.toolbox.BasicNetwork {

    public BasicNetwork(HttpStack httpStack) {
        super(httpStack);
    }
}
