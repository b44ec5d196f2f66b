/*
 * Stand-in for the renamed Volley core com.android.levolley.Listener (the in-tree toolbox files use it):
 * callback with a parsed response.
 */
package com.android.levolley;

public interface Listener<T> {
    void onResponse(T response);
}
