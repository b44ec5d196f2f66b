package com.brivazo.wtpipeline;

/**
 * One step of a pipeline. A valve does its work in invoke and then hands on with
 * context.invokeNext(), now or later (from a callback); the label names it for gotoLabelAndInvoke.
 */
public interface Valve {

    void invoke(PipelineContext context);

    String label();
}
