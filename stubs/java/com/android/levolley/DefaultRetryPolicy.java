/*
 * Stand-in for the renamed Volley core com.android.levolley.DefaultRetryPolicy (the in-tree toolbox files use it):
 * timeout, retries and backoff of a request (the served Volley 1.0.19 policy).
 */
package com.android.levolley;

public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy {

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
