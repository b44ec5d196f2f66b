/*
 * Maps the running app's package name to the URL scheme used by web components.
 */
package com.brivazo.webcontainer4android.core.util;

import android.content.Context;

public class ContainerConfig {
	/**
	 * 为webComponent获取相应的scheme配置
	 * 
	 * @return MGJ:mgjweb;XiaoDian:xdweb;其他:空字符串
	 */
	public static String getWebComponentScheme(Context context) {
		// Only an exact package match gets a scheme; any other name returns the empty string.
		String pkg = context.getPackageName();
		if ("com.brivazo".equals(pkg)) {
			return "mgjweb";
		} else if ("com.brivazo.littlestore".equals(pkg)) {
			return "xdweb";
		} else
			return "";
	}
}
