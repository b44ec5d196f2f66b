/*
 * Keeps one shared map of system request parameters whose "_pid" entry mirrors the pid held by
 * SDKDataKeeper.
 */
package com.brivazo.mgjpaysdk.util;

import com.brivazo.mgjpaysdk.data.keeper.SDKDataKeeper;

import java.util.HashMap;
import java.util.Map;

public class PaySDKSysParamUtil {

	private PaySDKSysParamUtil() {
		params = new HashMap<String, String>();
		params.put("_pid", SDKDataKeeper.ins().pid);
	}

	private static PaySDKSysParamUtil sInstance = null;

	public synchronized static PaySDKSysParamUtil ins() {
		if (sInstance == null) {
			sInstance = new PaySDKSysParamUtil();
		}
		return sInstance;
	}

	private final Map<String, String> params;

	public Map<String, String> getParams() {
		// Refreshed on every call, so a pid changed in SDKDataKeeper after construction still
		// appears; callers get the same map each time.
		params.put("_pid", SDKDataKeeper.ins().pid);
		return params;
	}

}
