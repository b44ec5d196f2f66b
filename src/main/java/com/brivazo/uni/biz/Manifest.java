/*
 * Declares one permission name string constant, nested in a permission class, for other code to
 * reference.
 */
package com.brivazo.uni.biz;

public final class Manifest {
	
	/**
	 * Permission definitions go here.
	 */
	public static final class permission {
		public static final String MIPUSH_RECEIVE = "com.brivazo.uni.permission.MIPUSH_RECEIVE";
        
        public permission() {}
}
}
