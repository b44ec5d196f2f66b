package com.facebook.base;

/**
 * Drawables which implement this interface can drop their internal caches
 * on {@link #dropCaches()} call.
 */
public interface DrawableWithCaches {

	/**
	 * Drop internal drawable caches.
	 */
	public void dropCaches();
}
