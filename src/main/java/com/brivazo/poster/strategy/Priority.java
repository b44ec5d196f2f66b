/*
 * Declares the two priority levels, Urgent and Normal, that a message receiver can be given;
 * Normal is the annotation's default.
 */
package com.brivazo.poster.strategy;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 事件的优先级
 */
public enum Priority {
    /**
     * 紧急
     */
    Urgent,

    /**
     * 普通
     */
    Normal;

    Priority() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}
