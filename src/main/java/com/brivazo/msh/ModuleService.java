package com.brivazo.msh;

import com.brivazo.hotpatch.BreakPreverified;

/**
 *  Base type of the services kept in ServiceHub
 */
public class ModuleService {

    /**
     * Boolean.FALSE unboxes to false, so this block never runs.
     */
    public ModuleService() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

}
