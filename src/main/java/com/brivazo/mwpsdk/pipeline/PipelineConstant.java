/*
 * Keys and values for pipeline context entries: the pipeline name, the business domain, the call
 * type (async or sync) and the current queue.
 */
package com.brivazo.mwpsdk.pipeline;

public class PipelineConstant {
    public static final String KEY_CONTEXT_PIPELINE_NAME = "context_pipe_name";

    public static final String KEY_CONTEXT_BIZDOMAIN = "context_biz_domain";

    public static final String KEY_CONTEXT_CALL_TYPE = "context_call_type";
    public static final String VALUE_ASYNC = "async";
    public static final String VALUE_SYNC = "sync";

    public static final String KEY_CONTEXT_CURRENT_QUEUE = "pipeline_current_queue";
}
