/*
 * Lets the host app supply the Xwalk configuration URL, which the initializer passes to
 * WebComponentManager.
 */
package com.brivazo.webcontainer4android.core;

public interface WebComponentManagerInterface {
	public String getXwalkConfigUrl();
}
