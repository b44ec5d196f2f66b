/*
 * Declares no fields or methods of its own; only a public no-argument constructor is defined.
 */
package com.brivazo.imsdk.data.support;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 属性值来源类型
 */
public class SourceType {
    public SourceType() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}
