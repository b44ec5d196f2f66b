/*
 * Debug helpers that log every component configuration held by MGJComManager's core, from either
 * of two config maps, and force one named component to update through MGJComDldMgr.
 */
package com.brivazo.commanager;

import android.content.Context;

import java.util.Map;

public class DebugTool {
	/**
	 * Log tag shared by all messages from these helpers.
	 */
	final static String tag = "DebugTool";
	
	public static void printAllConfig() {
		Map<String, MGJComConfig> comMap = MGJComManager.instance().mMGJComCore.testGetAllConfig();
		for(MGJComConfig config : comMap.values()) {
			MGJComLog.d(tag, config.toString());
		}
		
	}

	public static void printAllCfgInPre(Context context) {
		// Reads the map reached through testGetCoreData and testGetPre, rather than the core's own
		// map used by printAllConfig.
		Map<String, MGJComConfig> comMap = MGJComManager.instance().mMGJComCore.testGetCoreData().testGetPre()
				.getAllConfig();
		MGJComLog.d(tag, "dddddddd");
		for(MGJComConfig config : comMap.values()) {
			MGJComLog.d(tag, config.toString());
		}
		
	}
	/**
	 * 调试使用，直接更新某一个组件
	 */
	public static void updateDebugCom(Context context, String name) {
		MGJComDldMgr.instance(context).updateDebugCom(name);
	}
}
