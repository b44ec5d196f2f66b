package com.brivazo.mwpsdk.valve;

import com.brivazo.android.dispatchqueue.Queue;
import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.Platform;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.slf4j.android.logger.Logger;
import com.brivazo.wtpipeline.PipelineContext;
import com.brivazo.wtpipeline.Valve;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the SDK's valves. A valve is labelled with its simple class name; invoke logs the valve
 * run, and subclasses call it first.
 */
public abstract class AbstractValve implements Valve {

    protected static final Logger LOGGER = MWPLoggerFactory.getLogger(AbstractValve.class);

    /**
     * Where valves continue work that comes back from another thread.
     */
    protected static final Queue GLOBAL_QUEUE = Platform.instance().getDispatch().getGlobalQueue();

    @Override
    public void invoke(@NotNull PipelineContext context) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("valve {} seq={}", label(), getSeqId(context));
        }
    }

    @Override
    public String label() {
        return getClass().getSimpleName();
    }

    protected MWPContext getOuterContext(PipelineContext context) {
        return (MWPContext) context.getOuterContext();
    }

    /**
     * The sequence id the call was given in debug mode; "" without one.
     */
    protected String getSeqId(PipelineContext context) {
        Object seqId = context.getAttributeMap().get("_seq_id");
        return seqId == null ? "" : seqId.toString();
    }
}
