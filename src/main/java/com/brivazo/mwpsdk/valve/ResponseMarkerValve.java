/*
 * Pipeline valve that does no work of its own; invoke only passes control to the next valve.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.wtpipeline.PipelineContext;

import org.jetbrains.annotations.NotNull;

public class ResponseMarkerValve extends AbstractValve {

    public ResponseMarkerValve() {
        super();
    }

    @Override
    public void invoke(@NotNull PipelineContext pipelineContext) {
        pipelineContext.invokeNext();
    }

}
