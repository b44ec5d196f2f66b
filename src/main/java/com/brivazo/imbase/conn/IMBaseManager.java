/*
 * Base for IM managers: initEnv stores the context and throws RuntimeException on null, while
 * onStart and onDestory do nothing unless overridden.
 */
package com.brivazo.imbase.conn;

import android.content.Context;

/**
 * IM基础类
 */

public abstract class IMBaseManager{

	protected Context ctx;

	protected void initEnv(Context c){
		if (c == null) {
			throw new RuntimeException("IMManager#context is null");
		}
		ctx = c;
	}

	protected void onStart(){

	}

	protected void onDestory(){

	}
}
