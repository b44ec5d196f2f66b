package com.brivazo.mwpsdk.api;

/**
 * The parameters of a DSL call.
 */
public class DslParam {
    private final Object body;

    public DslParam(Object body) {
        this.body = body;
    }

    public Object getBody() {
        return body;
    }
}
