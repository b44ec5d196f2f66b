/*
 * Fills a Cordova Whitelist with the local file, content and data schemes and fixed wildcard host
 * patterns. It then adds "*." plus each URL from WelcomeManager's list, skipping any URL that a
 * fixed company pattern already covers.
 */
package com.brivazo.uni.hdp.helper;

import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;

import java.util.List;

import org.apache.cordova.Whitelist;

public class WhiteListHelper {
	private static final String LOCAL_VIRTUAL_HOST = "*.localvirtualhost.com";
	private static final String BRIVAZO_COM = "*.market-one.example";
	private static final String BRIVAZO_CN = "*.market-two.example";
	private static final String BRIVAZO_ORG = "*.market-three.example";
	private static final String XIAODIAN = "*.small-shop.example";
	private static final String UNI = "*.brand-app.example";

	/**
	 * 设置白名单，白名单里面的的请求都允许，否则拦截
	 */
	public static void setWhiteLists(Whitelist internalWhitelist) {

		internalWhitelist.addWhiteListEntry("file:///*", false);
		internalWhitelist.addWhiteListEntry("content:///*", false);
		internalWhitelist.addWhiteListEntry("data:*", false);
		internalWhitelist.addWhiteListEntry(LOCAL_VIRTUAL_HOST, true);
		internalWhitelist.addWhiteListEntry(BRIVAZO_COM, true);
		internalWhitelist.addWhiteListEntry(BRIVAZO_ORG, true);
		internalWhitelist.addWhiteListEntry(BRIVAZO_CN, true);
		internalWhitelist.addWhiteListEntry(XIAODIAN, true);
		internalWhitelist.addWhiteListEntry(UNI, true);
		List<String> urls = WelcomeManager.getInstance().getWhiteUrls();
		// The WelcomeManager list must be non-null; each entry is expected to be a bare domain,
		// since "*." is prefixed.
		for (String url : urls) {
			if (!isInDefaultList(url)) {
				internalWhitelist.addWhiteListEntry("*." + url, true);
			}
		}

	}

	/**
	 * 判断是否是默认的
	 */
	private static boolean isInDefaultList(String url) {
		// A url counts as default when a default pattern covers it: its own domain or a subdomain.
		return covers(UNI, url) || covers(BRIVAZO_COM, url)
				|| covers(BRIVAZO_CN, url) || covers(BRIVAZO_ORG, url)
				|| covers(XIAODIAN, url);
	}

	/**
	 * Strips the "*." prefix and matches the domain itself or any subdomain;
	 * "a.market-one.example" matches, "xmarket-one.example" does not.
	 */
	private static boolean covers(String pattern, String url) {
		String base = pattern.substring(2);
		return url.equals(base) || url.endsWith("." + base);
	}
}
