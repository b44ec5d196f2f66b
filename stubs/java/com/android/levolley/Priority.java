/*
 * Stand-in for the renamed Volley core com.android.levolley.Priority (the in-tree toolbox files use it):
 * request priority; the queue serves higher ones first.
 */
package com.android.levolley;

public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
