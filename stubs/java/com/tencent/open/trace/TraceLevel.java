// Stand-in for the QQ open SDK's trace level masks (com.tencent.open.trace, served by no
// registry), for the in-tree tracer classes. Levels are the single bits 1 (verbose) to 32
// (assert) that LogcatAppender and LogFormatter map.
package com.tencent.open.trace;

public final class TraceLevel {
    /** Every level. */
    public static final int DEFAULT = 63;
    /** Info, warn, error and assert: what goes to the log file. */
    public static final int FILE_DEFAULT = 60;

    private TraceLevel() {
    }
}
