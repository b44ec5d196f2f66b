package com.brivazo.uni.login.data;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.Serializable;

/**
 * One tag or career entry: its key ("-1" for one the user typed) and the text shown for it.
 */
public class Collection implements Serializable {
    private String key;
    private String value;

    public Collection() {
        // never runs; keeps a reference to BreakPreverified for hot patching
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
