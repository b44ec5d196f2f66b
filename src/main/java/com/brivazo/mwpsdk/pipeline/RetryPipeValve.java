package com.brivazo.mwpsdk.pipeline;

import com.brivazo.wtpipeline.Valve;

/**
 * A valve that can send the call round again from the valve labelled retryStartLabel.
 */
public interface RetryPipeValve extends Valve, IRetryable {
}
