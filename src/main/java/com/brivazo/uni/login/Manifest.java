/*
 * Holds one custom permission name as a constant under a nested permission class; the constructors
 * only reference a class literal.
 */
package com.brivazo.uni.login;

import com.brivazo.hotpatch.BreakPreverified;

public final class Manifest {
    public Manifest() {
		try {
			Class<BreakPreverified> c = BreakPreverified.class;
		} catch (Throwable ex) {
		}
	}

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.brivazo.uni.permission.MIPUSH_RECEIVE";
        public permission() {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable ex) {
			}
		}
    }
}
