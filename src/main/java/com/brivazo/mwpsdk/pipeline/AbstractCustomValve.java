/*
 * Base for custom pipeline valves. invoke logs the concrete class name at debug level and then
 * delegates to aInvoke, which subclasses implement. label is the subclass's simple class name.
 */
package com.brivazo.mwpsdk.pipeline;

import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.slf4j.android.logger.Logger;
import com.brivazo.wtpipeline.PipelineContext;
import com.brivazo.wtpipeline.Valve;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * this is a valve with logging.
 *
 */
public abstract class AbstractCustomValve implements Valve {

    private static final Logger LOGGER = MWPLoggerFactory.getLogger(AbstractCustomValve.class);

    @Override
    public void invoke(@NotNull PipelineContext context) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("CustomValve invoke {}", this.getClass().getSimpleName());
        }
        aInvoke(context);
    }


    @Nullable
    @Override
    public String label() {
        return this.getClass().getSimpleName();
    }

    /**
     * Subclass work goes here; it runs on every invoke, after the debug log.
     */
    protected abstract void aInvoke(PipelineContext context);
}
