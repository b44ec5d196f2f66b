/*
 * Fills a Cordova Whitelist with three local schemes, six fixed wildcard host patterns and the
 * domains listed by WelcomeManager. Each server domain is checked against five of the fixed
 * patterns. If none of them covers it, the domain is added with a "*." prefix.
 */
package com.brivazo.uni.web.helper;

import com.brivazo.uni.manager.WelcomeManager;

import org.apache.cordova.Whitelist;

public class WhiteListHelper {

    
    public static void setWhiteLists(Whitelist whitelist){
        // The three local schemes are added with false as the second argument, and every host
        // pattern is added with true.
        whitelist.addWhiteListEntry("file:///*", false);
        whitelist.addWhiteListEntry("content:///*", false);
        whitelist.addWhiteListEntry("data:*", false);
        whitelist.addWhiteListEntry(LOCAL_VIRTURAL_HOST, true);
        whitelist.addWhiteListEntry(BRIVAZO_COM, true);
        whitelist.addWhiteListEntry(BRIVAZO_ORG, true);
        whitelist.addWhiteListEntry(BRIVAZO_CN, true);
        whitelist.addWhiteListEntry(XIAODIAN, true);
        whitelist.addWhiteListEntry(UNI, true);
        // Server-supplied domains get a "*." prefix. A domain is skipped when one of the five shop
        // patterns already covers it.
        for (String domian : WelcomeManager.getInstance().getWhiteUrls()) {
            
            if (!isInDefaultList(domian)) {
                // For example, "news.example" is added as "*.news.example".
                domian = "*." + domian;
                whitelist.addWhiteListEntry(domian, true);
            }
        }
    }
    
    /**
     * Uses a domain test, so "shop-one.example" and "m.shop-one.example" match
     * "*.shop-one.example". LOCAL_VIRTURAL_HOST is not checked.
     */
    private static boolean isInDefaultList(String domian) {
        if (covers(UNI, domian) || covers(BRIVAZO_COM, domian)
                || covers(BRIVAZO_CN, domian) || covers(BRIVAZO_ORG, domian) || covers(XIAODIAN,
                    domian))
            return true;
        return false;
    }

    private static boolean covers(String pattern, String domian) {
        // substring(2) strips the "*." prefix, so "*.shop-one.example" gives "shop-one.example";
        // the leading dot in the suffix test keeps "xshop-one.example" from matching.
        String base = pattern.substring(2);
        return domian.equals(base) || domian.endsWith("." + base);
    }
    
    
    private static final String LOCAL_VIRTURAL_HOST = "*.localvirtualhost.com";
    private static final String BRIVAZO_COM = "*.shop-one.example";
    private static final String BRIVAZO_CN = "*.shop-two.example";
    private static final String BRIVAZO_ORG = "*.shop-three.example";
    private static final String XIAODIAN = "*.store-app.example";
    private static final String UNI = "*.brand-app.example";
}
