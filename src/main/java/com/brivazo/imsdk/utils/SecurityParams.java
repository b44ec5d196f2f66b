/*
 * Supplies the AES key from a native library that is loaded once at class initialization, through
 * a lazily created shared instance.
 */
package com.brivazo.imsdk.utils;

public class SecurityParams {

	private static SecurityParams m_pInstance = null;

	static {
		System.loadLibrary("imsdk_params");
	}

	public static SecurityParams getInstance()
	{
		synchronized (SecurityParams.class) {
			if (null == m_pInstance) {
				m_pInstance = new SecurityParams();
			}
		}

		return m_pInstance;
	}

	public native String getAesKey();
}
