/*
 * Adapts Android's WebSettings to CordovaWebSettings by forwarding each call; with a null settings
 * object the setters do nothing and getUserAgentString returns null.
 */
package org.apache.cordova;

import android.webkit.WebSettings;

public class AndroidWebSettings implements CordovaWebSettings {

	private WebSettings mSettings = null;

	public AndroidWebSettings(WebSettings settings) {

		this.mSettings = settings;
	}

	@Override
	public void setUserAgentString(String userAgent) {

		if (mSettings != null) {

			mSettings.setUserAgentString(userAgent);
		}
	}

	@Override
	public String getUserAgentString() {

		return mSettings != null ? mSettings.getUserAgentString() : null;
	}

	@Override
	public void setCacheMode(int mode) {

		if (mSettings != null) {

			mSettings.setCacheMode(mode);
		}
	}
}
