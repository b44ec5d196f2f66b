/*
 * Singleton proxy for the collection config service. Every getter and setter looks the service up
 * through config() at call time and forwards only when it is non-null. Values set while the
 * service is missing are not kept anywhere, so they must be set again once it exists.
 */
package com.brivazo.collectionpipe.proxy;

import com.brivazo.collectionpipe.ICollectionConfigOwn;

/**
 * Forwards to the collection config service. While none is available, setters are dropped and
 * getters return false, 0 or null.
 */
public class MGCollectionConfig implements ICollectionConfigOwn {

	/**
	 * Created eagerly at class load, and the private constructor makes it the only instance.
	 */
	private static MGCollectionConfig sInstance = new MGCollectionConfig();

	public static MGCollectionConfig getInstance() {
		return sInstance;
	}

	private MGCollectionConfig() {
	}

	/**
	 * This is the single lookup used by every method. It is not cached, so a config registered
	 * after this proxy was created is picked up on the next call.
	 */
	private ICollectionConfigOwn config() {
		return ServiceProxy.getInstance().getConfig();
	}

	@Override
	public boolean socketNetWorkEnable() {
		// The service is taken into a local once, so the check and the call see the same object.
		ICollectionConfigOwn config = config();
		return config != null && config.socketNetWorkEnable();
	}

	@Override
	public void setSocketNetWork(boolean use) {
		ICollectionConfigOwn config = config();
		if (config != null) {
			config.setSocketNetWork(use);
		}
	}

	@Override
	public boolean gzipEnable() {
		ICollectionConfigOwn config = config();
		return config != null && config.gzipEnable();
	}

	@Override
	public long maxFileSize() {
		ICollectionConfigOwn config = config();
		// Returns 0 when there is no service. A caller testing size > maxFileSize() would then
		// treat every positive size, for example 1, as over the limit until the config service is
		// bound.
		return config == null ? 0 : config.maxFileSize();
	}

	@Override
	public long maxTimeDiff() {
		ICollectionConfigOwn config = config();
		// Returns 0 when there is no service, just like maxFileSize. A comparison such as diff >
		// maxTimeDiff() is true for any positive diff in that state.
		return config == null ? 0 : config.maxTimeDiff();
	}

	@Override
	public String getCrashReportUrl() {
		ICollectionConfigOwn config = config();
		// Returns null rather than an empty string when there is no service, so callers must check
		// it before using the URL.
		return config == null ? null : config.getCrashReportUrl();
	}

	@Override
	public boolean needRefs() {
		ICollectionConfigOwn config = config();
		return config != null && config.needRefs();
	}

	@Override
	public boolean debugModeEnable() {
		ICollectionConfigOwn config = config();
		return config != null && config.debugModeEnable();
	}

	@Override
	public void setGzipEnable(boolean enable) {
		ICollectionConfigOwn config = config();
		if (config != null) {
			config.setGzipEnable(enable);
		}
	}

	@Override
	public void setMaxFileSize(long size) {
		ICollectionConfigOwn config = config();
		if (config != null) {
			config.setMaxFileSize(size);
		}
	}

	@Override
	public void setMaxTimeDiff(long diff) {
		ICollectionConfigOwn config = config();
		if (config != null) {
			config.setMaxTimeDiff(diff);
		}
	}

	@Override
	public void setCrashUrl(String url) {
		ICollectionConfigOwn config = config();
		if (config != null) {
			config.setCrashUrl(url);
		}
	}

	@Override
	public void setNeedRefs(boolean needRefs) {
		ICollectionConfigOwn config = config();
		if (config != null) {
			config.setNeedRefs(needRefs);
		}
	}

	@Override
	public void setDebugMode() {
		// Forwarded as a no-argument call, separately from setDebugModeEnable.
		ICollectionConfigOwn config = config();
		if (config != null) {
			config.setDebugMode();
		}
	}

	@Override
	public void setDebugModeEnable(boolean enable) {
		ICollectionConfigOwn config = config();
		if (config != null) {
			config.setDebugModeEnable(enable);
		}
	}

	@Override
	public void setAppID(String appId) {
		ICollectionConfigOwn config = config();
		if (config != null) {
			config.setAppID(appId);
		}
	}

	@Override
	public String getAppID() {
		ICollectionConfigOwn config = config();
		// Returns null when there is no service, the same as the CPS source getter.
		return config == null ? null : config.getAppID();
	}

	@Override
	public String getCpsSource() {
		ICollectionConfigOwn config = config();
		return config == null ? null : config.getCpsSource();
	}

	@Override
	public void setCpsSource(String cpsSource) {
		ICollectionConfigOwn config = config();
		if (config != null) {
			config.setCpsSource(cpsSource);
		}
	}

	@Override
	public void setIsVip(boolean isVip) {
		ICollectionConfigOwn config = config();
		if (config != null) {
			config.setIsVip(isVip);
		}
	}

	@Override
	public boolean isVip() {
		ICollectionConfigOwn config = config();
		// Every user reads as non-VIP until a config service exists.
		return config != null && config.isVip();
	}
}
