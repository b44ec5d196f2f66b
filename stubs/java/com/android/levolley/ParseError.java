/*
 * Stand-in for the renamed Volley core com.android.levolley.ParseError (the in-tree toolbox files use it):
 * the response could not be parsed.
 */
package com.android.levolley;

public class ParseError extends VolleyError {

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
