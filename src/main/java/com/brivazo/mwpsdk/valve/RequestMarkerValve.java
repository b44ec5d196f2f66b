/*
 * Runs the executor's request interceptor pipeline, when one exists, on the same outer context,
 * then continues the outer pipeline.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.pipeline.impl.DefaultPipelineExecutor;
import com.brivazo.wtpipeline.PipelineContext;
import com.brivazo.wtpipeline.PipelineInvocationHandle;
import com.brivazo.wtpipeline.impl.DefaultPipeline;

import org.jetbrains.annotations.NotNull;

/**
 * 预留外部拦截器位置
 */
public class RequestMarkerValve extends AbstractValve {


    @Override
    public void invoke(@NotNull PipelineContext pipelineContext) {
        IRemoteContext context = (IRemoteContext) pipelineContext.getOuterContext();

        DefaultPipeline pipeline = DefaultPipelineExecutor.PIPELINE_EXECUTOR.getRequestInterceptorPipeline();
        // invokeNext runs whether or not an interceptor pipeline exists; when one exists,
        // invokeNext comes after handle.invoke returns.
        if (pipeline != null) {
            PipelineInvocationHandle handle = pipeline.newInvocation();
            handle.setOuterContext(context);
            handle.invoke();
        }
        pipelineContext.invokeNext();
    }

}
