package com.brivazo.uni.hdp.helper;

import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;

import java.util.List;

import org.apache.cordova.Whitelist;

public class WhiteListHelper {
	private static final String LOCAL_VIRTURAL_HOST = "*.localvirtualhost.com";
	private static final String BRIVAZO_COM = "*.market-one.example";
	private static final String BRIVAZO_CN = "*.market-two.example";
	private static final String BRIVAZO_ORG = "*.market-three.example";
	private static final String XIAODIAN = "*.small-shop.example";
	private static final String UNI = "*.brand-app.example";

	/**
	 * 设置白名单，白名单里面的的请求都允许，否则拦截
	 */
	public static void setWhiteLists(Whitelist internalWhitelist) {

		// The false flag disallows subdomain matching for the local schemes. The true flag lets
		// any subdomain of the listed hosts match.
		internalWhitelist.addWhiteListEntry("file:///*", false);
		internalWhitelist.addWhiteListEntry("content:///*", false);
		internalWhitelist.addWhiteListEntry("data:*", false);
		internalWhitelist.addWhiteListEntry(LOCAL_VIRTURAL_HOST, true);
		internalWhitelist.addWhiteListEntry(BRIVAZO_COM, true);
		internalWhitelist.addWhiteListEntry(BRIVAZO_ORG, true);
		internalWhitelist.addWhiteListEntry(BRIVAZO_CN, true);
		internalWhitelist.addWhiteListEntry(XIAODIAN, true);
		internalWhitelist.addWhiteListEntry(UNI, true);
		// Server-provided domains get a "*." prefix unless a default entry already covers them.
		List<String> urls = WelcomeManager.getInstance().getWhiteUrls();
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
		// This is a substring test, so any url that appears inside a default pattern counts as
		// default, not only an exact match.
		return UNI.contains(url) || BRIVAZO_COM.contains(url)
				|| BRIVAZO_CN.contains(url) || BRIVAZO_ORG.contains(url)
				|| XIAODIAN.contains(url);
	}
}
