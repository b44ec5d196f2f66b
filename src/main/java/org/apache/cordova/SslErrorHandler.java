/*
 * Decision for an SSL error: cancel the load or proceed anyway.
 */
package org.apache.cordova;

public interface SslErrorHandler {

	void cancel();
	void proceed();
}
