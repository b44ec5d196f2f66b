/*
 * The final valve: passes the finished answer to the MWPContext's callback when there is one, then
 * lets the pipeline complete.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.wtpipeline.PipelineContext;

import org.jetbrains.annotations.NotNull;

/**
 * The last valve: gives the answer to the call's callback.
 */
public class ResponseCallbackValve extends AbstractValve {

    @Override
    public void invoke(@NotNull PipelineContext context) {
        super.invoke(context);
        MWPContext mwpContext = getOuterContext(context);
        // With no callback the answer is dropped, but the pipeline still advances below.
        if (mwpContext.getCallback() != null) {
            mwpContext.getCallback().onCompleted(mwpContext, mwpContext.getResponse());
        }
        // This is called even though the valve is last, so the pipeline still gets to finish its
        // invocation.
        context.invokeNext();
    }
}
