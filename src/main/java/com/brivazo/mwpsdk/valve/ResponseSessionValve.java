/*
 * Handles responses that report an invalid session. If the shared retry limit is not reached, a
 * retry is counted. If a remote login listener is registered and reports the user as logged in,
 * the current pipeline context is placed in RequestPool. The listener is then asked on the main
 * queue to refresh, and the method returns without continuing the pipeline. In every other case
 * the response passes on unchanged. The rerun label is kept in RequestPool, not in this valve.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.Platform;
import com.brivazo.mwpsdk.api.RemoteLogin;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.login.RequestPool;
import com.brivazo.mwpsdk.pipeline.RetryPipeValve;
import com.brivazo.wtpipeline.PipelineContext;

import org.jetbrains.annotations.NotNull;

/**
 * Session Valve
 */

public class ResponseSessionValve extends AbstractValve implements RetryPipeValve {

    public ResponseSessionValve() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void invoke(@NotNull PipelineContext context) {

        super.invoke(context);

        MWPContext mwpContext = (MWPContext) context.getOuterContext();
        MWPResponse response = mwpContext.getResponse();

        if (response.isSessionInvalid()) {
            // When the limit is reached, the session-invalid response is passed on as it is.
            if (mwpContext.getRetryEntity().isLimitedRetryTime()) {
                context.invokeNext();
                return;
            }

            // The retry is counted before the login checks, so it is used up even when no listener
            // is set or the user is not logged in, and the pipeline then continues.
            mwpContext.getRetryEntity().addRetryTime();
            if (RemoteLogin.get() != null && RemoteLogin.getRemoteLoginListener() != null) {
                // is LoggedIn?
                final RemoteLogin.IRemoteLoginListener listener = RemoteLogin.getRemoteLoginListener();
                if (listener.isLogin()) {
                    // The context is pooled before the refresh task is queued, so it is already in
                    // the pool when the refresh runs.
                    RequestPool.addToRequestPool(context);

                    Platform.instance().getDispatch().asyncMainQueue(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    Class<BreakPreverified> c = BreakPreverified.class;
                                } catch (Throwable e) {}
                            }
                        }

                        @Override
                        public void run() {
                            listener.callSignRefresh();
                        }
                    });
                    // No invokeNext here: this pipeline stops at this point, and the pooled
                    // context is the only reference kept to it.
                    return;
                }
            }
        }

        context.invokeNext();
    }

    @Override
    public ResponseSessionValve retryStartLabelIs(String startLabel) {
        // The label goes through a static RequestPool call instead of a field of this valve. This
        // method returns this for chaining.
        RequestPool.setRetryStartLabel(startLabel);
        return this;
    }
}
