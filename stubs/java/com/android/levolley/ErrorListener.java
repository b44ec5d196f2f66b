/*
 * Stand-in for the renamed Volley core com.android.levolley.ErrorListener (the in-tree toolbox files use it):
 * callback with a request's error.
 */
package com.android.levolley;

public interface ErrorListener {
    void onErrorResponse(VolleyError error);
}
