/*
 * Stores device and install parameters in the default MState under "mw-" keys. The device id,
 * second id, first source and CPS source come from one cached map that SystemParamsHelper returns
 * for the configured app name. Device info and the app version code are read from the SdkConfig
 * context. initNetworkState registers a connectivity broadcast receiver once per process.
 */
package com.brivazo.mwpsdk.common.impl;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixronex.utils.SystemParamsHelper;
import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.mwpsdk.common.SystemParamFactory;
import com.brivazo.mwpsdk.mstate.MState;
import com.brivazo.mwpsdk.mstate.NetworkStateReceiver;
import com.brivazo.mwpsdk.util.AppInfoUtil;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.mwpsdk.util.PhoneInfoUtil;
import com.brivazo.slf4j.android.logger.Logger;

import java.util.Map;

public class SystemParamFactoryImpl extends SystemParamFactory {

	private static final String CPS_SOURCE = "_cpsSource";
	private static final String DID = "_did";
	private static final String DID2 = "_did2";
	private static final String FS = "_fs";

	private static final Logger LOGGER = MWPLoggerFactory.getLogger(SystemParamFactoryImpl.class);

	private Map<String, String> map;

	/**
	 * Loads lazily and caches; if the helper returns null, map stays null and the next call asks
	 * again.
	 */
	private synchronized Map<String, String> getParams() {
		if (map == null) {
			SystemParamsHelper helper = SystemParamsHelper.getInstance(SdkConfig.instance().getAppName());
			map = helper.getParams();
		}
		return map;
	}

	@Override
	public void initDeviceId() {
		// Only this initializer catches failures; the other getParams-based initializers let
		// exceptions reach their caller.
		try {
			String did = getParams().get(DID);
			MState.getMStateDefault().putString("mw-did", did);
		} catch (Exception e) {
			LOGGER.error("initDeviceId error", e);
		}
	}

	@Override
	public void initDeviceId2() {
		final String did2 = getParams().get(DID2);
		MState.getMStateDefault().putString("mw-did2", did2);
	}

	@Override
	public void initFirstSource() {
		final String fs = getParams().get(FS);
		MState.getMStateDefault().putString("mw-fs", fs);
	}

	@Override
	public void initDeviceInfo() {
		Context context = (Context) SdkConfig.instance().getContext();
		MState.getMStateDefault().putString("mw-dinfo", PhoneInfoUtil.getDeviceInfo(context));
	}

	@Override
	public void initCPS() {
		String cpsSource = getParams().get(CPS_SOURCE);
		MState.getMStateDefault().putString("mw-cpssource", cpsSource);
	}

	@Override
	public void initNetworkState() {
		Context context = (Context) SdkConfig.instance().getContext();
		registerReceive(context);
	}

	/**
	 * Static, so there is one receiver per process however many factory instances exist.
	 */
	private static NetworkStateReceiver netReceiver;

	private static void registerReceive(Context context) {
		// netReceiver is assigned before registering, so a failed registerReceiver is logged and
		// never retried.
		if (netReceiver == null) {
			netReceiver = new NetworkStateReceiver();
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				context.registerReceiver(netReceiver, filter);
			} catch (Throwable t) {
				LOGGER.error("registerReceive failed", t);
			}
		}
	}

	@Override
	protected void initExtra() {
		Context context = (Context) SdkConfig.instance().getContext();
		int versionCode = AppInfoUtil.getVerCode(context);
		// The integer version code is stored as text, e.g. 42 becomes "42".
		MState.getMStateDefault().putString("app_version_code", String.valueOf(versionCode));
	}

}
