/*
 * Stand-in for the renamed Volley com.android.levolley.toolbox.DiskBasedCache (the in-tree toolbox files use it):
 * response cache in a directory (the served Volley 1.0.19 cache).
 */
package com.android.levolley.toolbox;

import java.io.File;

public class DiskBasedCache extends com.android.volley.toolbox.DiskBasedCache {

    public DiskBasedCache(File rootDirectory) {
        super(rootDirectory);
    }
}
