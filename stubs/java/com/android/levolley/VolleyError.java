/*
 * Stand-in for the renamed Volley core com.android.levolley.VolleyError (the in-tree toolbox files use it):
 * a request's error, a served Volley 1.0.19 error underneath.
 */
package com.android.levolley;

public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError() {
    }

    public VolleyError(NetworkResponse response) {
        super(response);
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    /** The served Volley's error as one of ours (itself when it already is one). */
    static VolleyError of(com.android.volley.VolleyError error) {
        if (error instanceof VolleyError) {
            return (VolleyError) error;
        }
        return new VolleyError(error);
    }
}
