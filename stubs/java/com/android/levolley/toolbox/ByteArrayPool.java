/*
 * Stand-in for the renamed Volley com.android.levolley.toolbox.ByteArrayPool (the in-tree toolbox files use it):
 * pool of byte buffers (the served Volley 1.0.19 pool).
 */
package com.android.levolley.toolbox;

public class ByteArrayPool extends com.android.volley.toolbox.ByteArrayPool {

    public ByteArrayPool(int sizeLimit) {
        super(sizeLimit);
    }
}
