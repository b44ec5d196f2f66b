package com.brivazo.wtpipeline;

import java.util.Map;

/**
 * One run of a pipeline: the caller sets the outer context, invokes, and may cancel or wait for the
 * end.
 */
public interface PipelineInvocationHandle {

    void setOuterContext(Object outerContext);

    Map<String, Object> getAttributeMap();

    void invoke();

    /**
     * Stops the run: no further valve runs, the registered cancelables are cancelled and waiters
     * are released.
     */
    void cancel();

    /**
     * Blocks until the run has finished (last valve passed, broken or cancelled), ignoring
     * interrupts.
     */
    void awaitUninterruptibly();
}
