/*
 * Stand-in for the renamed Volley com.android.levolley.toolbox.HurlStack (the in-tree toolbox files use it):
 * HttpURLConnection stack of the served Volley 1.0.19.
 */
package com.android.levolley.toolbox;

public class HurlStack extends com.android.volley.toolbox.HurlStack implements HttpStack {
}
