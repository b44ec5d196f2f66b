/*
 * Fills a Cordova Whitelist with the allowed origins: the file, content and data schemes and six
 * fixed host wildcards. It then adds each host from the welcome manager's list that the fixed host
 * patterns do not already cover, written as "*." plus the host.
 */
package com.brivazo.uni.biz.web.helper;

import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;

import org.apache.cordova.Whitelist;

/**
 * 作为白名单设置辅助类
 */
public class WhiteListHelper {


    private static final String LOCAL_VIRTURAL_HOST = "*.vhost.example";

    private static final String BRIVAZO_COM = "*.shop-a.example";

    private static final String BRIVAZO_ORG = "*.shop-b.example";

    private static final String BRIVAZO_CN = "*.shop-c.example";

    private static final String XIAODIAN = "*.store.example";

    private static final String UNI = "*.app.example";

    public static void setWhiteLists(Whitelist whiteListManager) {

        // Scheme patterns are added with false as the second argument and host wildcards with
        // true.
        whiteListManager.addWhiteListEntry("file:///*", false);
        whiteListManager.addWhiteListEntry("content:///*", false);
        whiteListManager.addWhiteListEntry("data:*", false);
        whiteListManager.addWhiteListEntry(LOCAL_VIRTURAL_HOST, true);
        whiteListManager.addWhiteListEntry(BRIVAZO_COM, true);
        whiteListManager.addWhiteListEntry(BRIVAZO_ORG, true);
        whiteListManager.addWhiteListEntry(BRIVAZO_CN, true);
        whiteListManager.addWhiteListEntry(XIAODIAN, true);
        whiteListManager.addWhiteListEntry(UNI,true);

        // For example, "m.shop-b.example" is skipped as covered, while "other.example" is added as
        // "*.other.example".
        for(String host : WelcomeManager.getInstance().getWhiteUrls()) {
            if(!isInDefaultList(host)) {
                whiteListManager.addWhiteListEntry("*." + host, true);
            }
        }
    }

    /**
     * Domain match, e.g. "shop-a.example" or "m.shop-a.example" is covered by "*.shop-a.example" and
     * so counts as present. LOCAL_VIRTURAL_HOST is not checked here.
     */
    private static boolean isInDefaultList(String host) {
        if(covers(UNI, host)||covers(BRIVAZO_COM, host) || covers(BRIVAZO_CN, host)
                || covers(BRIVAZO_ORG, host) || covers(XIAODIAN, host)) {
            return true;
        }

        return false;
    }

    /**
     * Strips the leading "*." and matches the bare domain or any name ending in a dot plus that
     * domain. So "a.app.example" is covered by "*.app.example", but "xapp.example" is not.
     */
    private static boolean covers(String pattern, String host) {
        String base = pattern.substring(2);
        return host.equals(base) || host.endsWith("." + base);
    }
}
