package com.brivazo.mwpsdk.api;

/**
 * The network stack that carried a request: plain HTTP, or one of the two socket stacks.
 */
public enum NetStack {
    HTTP("http"),
    MEC("mec"),
    MGC("mgc");

    private final String name;

    NetStack(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
