/*
 * Singleton proxy for the app state service. Each call fetches the service from ServiceProxy at
 * call time instead of caching it. A service that becomes available later is therefore used from
 * then on, without replacing this instance.
 */
package com.brivazo.collectionpipe.proxy;

import android.content.Context;

import com.brivazo.collectionpipe.IAppState;

/**
 * Forwards to the app state service. While none is available, calls are dropped and isForeground
 * returns false.
 */
public class MGAppState implements IAppState {

	/**
	 * Created eagerly at class load, and the private constructor makes it the only instance.
	 */
	private static MGAppState sInstance = new MGAppState();

	public static MGAppState getInstance() {
		return sInstance;
	}

	private MGAppState() {
	}

	@Override
	public void activityStop() {
		// The service is read into a local once, so the null check and the forwarded call use the
		// same reference even if ServiceProxy's value changes in between.
		IAppState appState = ServiceProxy.getInstance().getAppState();
		if (appState != null) {
			appState.activityStop();
		}
	}

	@Override
	public void activityResume() {
		IAppState appState = ServiceProxy.getInstance().getAppState();
		if (appState != null) {
			appState.activityResume();
		}
	}

	@Override
	public void setAppStateChangedListener(AppStateChangedListener listener) {
		IAppState appState = ServiceProxy.getInstance().getAppState();
		if (appState != null) {
			appState.setAppStateChangedListener(listener);
		}
	}

	@Override
	public void activityResume(Context context, String pageUrl) {
		IAppState appState = ServiceProxy.getInstance().getAppState();
		if (appState != null) {
			appState.activityResume(context, pageUrl);
		}
	}

	@Override
	public void activityPause(Context context, String pageUrl) {
		IAppState appState = ServiceProxy.getInstance().getAppState();
		if (appState != null) {
			appState.activityPause(context, pageUrl);
		}
	}

	@Override
	public boolean isForeground() {
		IAppState appState = ServiceProxy.getInstance().getAppState();
		return appState != null && appState.isForeground();
	}
}
