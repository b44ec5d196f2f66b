package com.brivazo.mwpsdk.login;

import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.Platform;
import com.brivazo.mwpsdk.domain.MWPRequest;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.slf4j.android.logger.Logger;
import com.brivazo.wtpipeline.PipelineContext;
import com.brivazo.wtpipeline.exception.NoLabelFindedException;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls held back because their session was no longer valid. When the app registers a login again
 * they go out again from the retry label with the new sign; when it registers a logout they go on
 * with the answer they had.
 */
public class RequestPool {

    private static final Logger LOGGER = MWPLoggerFactory.getLogger(RequestPool.class);

    private static final List<PipelineContext> POOL = new ArrayList<>();
    private static volatile String retryStartLabel;

    public static void setRetryStartLabel(String label) {
        retryStartLabel = label;
    }

    public static void addToRequestPool(PipelineContext context) {
        synchronized (POOL) {
            POOL.add(context);
        }
    }

    /**
     * Releases every held call, on the global queue.
     */
    public static void retryAll(final boolean loggedIn) {
        final List<PipelineContext> contexts;
        synchronized (POOL) {
            contexts = new ArrayList<>(POOL);
            POOL.clear();
        }
        for (final PipelineContext context : contexts) {
            Platform.instance().getDispatch().getGlobalQueue().async(new Runnable() {
                @Override
                public void run() {
                    if (!loggedIn) {
                        context.invokeNext();
                        return;
                    }
                    MWPContext mwpContext = (MWPContext) context.getOuterContext();
                    MWPRequest request = mwpContext.getRequest();
                    MWPResponse previous = mwpContext.getResponse();
                    mwpContext.setResponse(MWPResponse.apiAndVersion(request.getApiName(), request.getVersion()));
                    try {
                        context.gotoLabelAndInvoke(retryStartLabel);
                    } catch (NoLabelFindedException e) {
                        LOGGER.error("No Label FOUND", e);
                        mwpContext.setResponse(previous);
                        context.invokeNext();
                    }
                }
            });
        }
    }
}
