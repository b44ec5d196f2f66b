/*
 * When a response carries the "mw-cmd-v" header, its value is passed to the client's M-Command
 * handler as an MCommandEvent through the global queue. The pipeline continues at once and does
 * not wait for the handler. A null response, null headers, or a missing header pass through
 * untouched.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.api.MCommandEvent;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.wtpipeline.PipelineContext;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Response M-Command valve
 */

public class ResponseMCommandValve extends AbstractValve {

    public ResponseMCommandValve() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /* (non-Javadoc)
     * @see com.brivazo.mwpsdk.valve.AbstractValve#invoke(com.brivazo.wtpipeline.PipelineContext)
     */
    @Override
    public void invoke(@NotNull PipelineContext context) {
        super.invoke(context);
        // Declared final because the anonymous Runnable below captures it.
        final MWPContext mwpContext = (MWPContext) context.getOuterContext();
        MWPResponse response = mwpContext.getResponse();

        if (response != null) {
            Map<String, String> headers = response.getHeaders();
            if (headers != null && headers.containsKey("mw-cmd-v")) {
                // The header value is read now and captured, so the task delivers this exact
                // string whenever it runs.
                final String version = headers.get("mw-cmd-v");
                GLOBAL_QUEUE.async(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> c = BreakPreverified.class;
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void run() {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("M-Command notify,mw-cmd-v={}", version);
                        }
                        // The client and its M-Command handler are looked up when the task runs,
                        // not when it is queued.
                        mwpContext.getMwpClient().getMCommand().onEvent(new MCommandEvent(version));
                    }
                });
            }
        }

        context.invokeNext();
    }

}
