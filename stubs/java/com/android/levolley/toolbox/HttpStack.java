/*
 * Stand-in for the renamed Volley com.android.levolley.toolbox.HttpStack (the in-tree toolbox files use it):
 * performs an HTTP request (the served Volley 1.0.19 stack interface).
 */
package com.android.levolley.toolbox;

public interface HttpStack extends com.android.volley.toolbox.HttpStack {
}
