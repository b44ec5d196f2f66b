/*
 * Builds a fresh Volley executor on each call; all of them share its static request queues.
 */
package com.ixronex.net;

import android.content.Context;

public final class AMExecutorFactory {
    private AMExecutorFactory() {
    }

    public static AMExecutor createExecutor(Context context, AMExecutorConfig config) {
        return new AMExecutorVolley(context, config);
    }
}
