/*
 * Engine-neutral settings: user-agent string and cache mode.
 */
package org.apache.cordova;

public interface CordovaWebSettings {

	void setUserAgentString(String userAgent);
	String getUserAgentString();
	void setCacheMode(int mode);
}
