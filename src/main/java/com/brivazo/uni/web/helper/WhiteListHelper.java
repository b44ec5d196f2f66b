package com.brivazo.uni.web.helper;

import com.brivazo.uni.manager.WelcomeManager;

import org.apache.cordova.Whitelist;

public class WhiteListHelper {

    
    public static void setWhiteLists(Whitelist whitelist){
        // Local schemes are added with false, and host patterns with true.
        whitelist.addWhiteListEntry("file:///*", false);
        whitelist.addWhiteListEntry("content:///*", false);
        whitelist.addWhiteListEntry("data:*", false);
        whitelist.addWhiteListEntry(LOCAL_VIRTURAL_HOST, true);
        whitelist.addWhiteListEntry(BRIVAZO_COM, true);
        whitelist.addWhiteListEntry(BRIVAZO_ORG, true);
        whitelist.addWhiteListEntry(BRIVAZO_CN, true);
        whitelist.addWhiteListEntry(XIAODIAN, true);
        whitelist.addWhiteListEntry(UNI, true);
        // Server-supplied domains get a "*." prefix. A domain is skipped when it appears as a
        // substring of one of the five shop patterns.
        for (String domian : WelcomeManager.getInstance().getWhiteUrls()) {
            
            if (!isInDefaultList(domian)) {
                domian = "*." + domian;
                whitelist.addWhiteListEntry(domian, true);
            }
        }
    }
    
    /**
     * Uses a substring test, so "shop-one.example" matches "*.shop-one.example".
     * LOCAL_VIRTURAL_HOST is not checked.
     */
    private static boolean isInDefaultList(String domian) {
        if (UNI.contains(domian) || BRIVAZO_COM.contains(domian)
                || BRIVAZO_CN.contains(domian) || BRIVAZO_ORG.contains(domian) || XIAODIAN
                    .contains(domian))
            return true;
        return false;
    }
    
    
    private static final String LOCAL_VIRTURAL_HOST = "*.localvirtualhost.com";
    private static final String BRIVAZO_COM = "*.shop-one.example";
    private static final String BRIVAZO_CN = "*.shop-two.example";
    private static final String BRIVAZO_ORG = "*.shop-three.example";
    private static final String XIAODIAN = "*.store-app.example";
    private static final String UNI = "*.brand-app.example";
}
