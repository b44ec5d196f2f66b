package com.brivazo.mwpsdk.api;

/**
 * The value of an answer's mw-cmd-v header.
 */
public class MCommandEvent {
    private final String value;

    public MCommandEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
