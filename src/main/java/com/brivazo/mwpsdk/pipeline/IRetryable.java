/*
 * Declares a lookup from a label to the valve where a retry begins.
 */
package com.brivazo.mwpsdk.pipeline;

import com.brivazo.wtpipeline.Valve;

/**
 * 内部接口，用于retry仓库的校准的指定
 */

public interface IRetryable {
    Valve retryStartLabelIs(String label);
}
