/*
 * An Application subclass that relies on IMBaseAPP.onCreate to record the application instance.
 */
package com.brivazo.im.app;

import com.brivazo.im.app.base.IMBaseAPP;

public class AppClient extends IMBaseAPP {

	@Override
	public void onCreate() {
		// The super call runs first so the static context is set before any later setup.
		super.onCreate();// 加在这里 最先执行
	}
}
