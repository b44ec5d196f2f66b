/*
 * Base for IM managers: onStartIMManager stores a non-null Context, throwing RuntimeException on
 * null, then calls the subclass's onStart.
 */
package com.brivazo.im.conn;

import android.content.Context;

public abstract class IMBaseManager {
	protected Context ctx;

	protected void setContext(Context ctx) {
		if (ctx == null) {
			throw new RuntimeException("IMManager#context is null");
		}
		this.ctx = ctx;
	}

	public void onStartIMManager(Context app) {
		setContext(app);
		onStart();
	}

	public abstract void onDestory();

	public abstract void onStart();

}
