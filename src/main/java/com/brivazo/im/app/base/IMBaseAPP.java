/*
 * Keeps a static reference to the running Application so subclasses can get a Context from
 * getContext; it is null until onCreate runs.
 */
package com.brivazo.im.app.base;

import android.app.Application;
import android.content.Context;

public class IMBaseAPP extends Application{
	
	private static IMBaseAPP imBaseAPP = null;
	protected static Context getContext() {
		return imBaseAPP;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		imBaseAPP = this;
	}
}
