/*
 * Pipeline valve whose invoke is empty, leaving the context untouched.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.wtpipeline.PipelineContext;

import org.jetbrains.annotations.NotNull;

public class RequestStatValve extends AbstractValve {
    @Override
    public void invoke(@NotNull PipelineContext pipelineContext) {
    }
}
