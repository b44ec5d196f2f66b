/*
 * Lazily created shared holder for cookie access. Reads go to a pluggable client that a caller
 * installs with setClient, and writes are handed to XWalkCordovaView.syncCookies. With no client
 * installed, reads yield an empty map.
 */
package org.apache.cordova;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.engine.crosswalk.XWalkCordovaView;

public class CordovaCookieManager {

	private static String TAG = "CordovaCookieManager";
	private static CordovaCookieManager sManager = null;
	private CordovaCookieManagerClient mClient = null;

	public static CordovaCookieManager getInstance() {

		if (sManager == null) {

			sManager = new CordovaCookieManager();
		}

		return sManager;
	}

	public void setClient(CordovaCookieManagerClient client) {

		mClient = client;
	}

	public Map<String, String> getCookies() {

		// Each call without a client returns a new empty map, so callers may modify the result.
		return mClient != null ? mClient.getCookies() : new HashMap<String, String>();
	}

	public void setCookies(Map<String, String> cookies) {

		try {

			// Catching Error as well as Exception keeps even linkage errors from this call from
			// reaching the caller.
			XWalkCordovaView.syncCookies(cookies);

		} catch (Error e) {

			// cookie sync is best effort; failures are ignored
		} catch (Exception e) {

			// cookie sync is best effort; failures are ignored
		}
	}

	public static class CordovaCookieManagerClient {

		/**
		 * Default client with no cookies; subclasses override this to supply real ones.
		 */
		public Map<String, String> getCookies() {

			return new HashMap<String, String>();
		}
	}
}
