/*
 * Stand-in for the renamed Volley com.android.levolley.toolbox.HttpHeaderParser (the in-tree toolbox files use it):
 * cache entry from response headers (the served Volley 1.0.19 parser's statics).
 */
package com.android.levolley.toolbox;

public class HttpHeaderParser extends com.android.volley.toolbox.HttpHeaderParser {
}
