/*
 * A process-wide holder for two string lists, origin and replace, that any caller can set or read
 * through one lazily created shared instance.
 */
package com.brivazo.uni.data;

import java.util.List;

public class DomainRule {
    private List<String> origin;
    private List<String> replace;

    public void setOrigin(List<String> origin) {
        this.origin = origin;
    }

    public void setReplace(List<String> replace) {
        this.replace = replace;
    }

    public List<String> getOrigin() {
        return origin;
    }

    public List<String> getReplace() {
        return replace;
    }

    /**
     * The volatile field works with the second null check inside the lock, so threads never see a
     * half-built instance.
     */
    static volatile DomainRule singleton = null;

    public static DomainRule getSingleton() {
        if (singleton == null) {
            synchronized (DomainRule.class) {
                if (singleton == null) {
                    singleton = new DomainRule();
                }
            }
        }

        return singleton;
    }
}
