/*
 * Fills the Cordova navigation whitelist for the web container. pluginInitialize creates empty
 * lists if none exist, then adds names from mWhiteList, fixed scheme and host patterns, and host
 * names from WelcomeManager. Each host name is added as "*." + name, and WelcomeManager names that
 * equal one of the built-in host patterns are skipped.
 */
package com.brivazo.uni.hdp;

import android.content.Context;

import com.brivazo.hdp.framework.plugins.WhitelistPlugin;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;

import java.util.List;

import org.apache.cordova.Whitelist;

public class UniWhiteListPlugin extends WhitelistPlugin {

    /**
     * When null, it contributes no entries.
     */
    private List<String> mWhiteList;

    private static final String UNI = "*.app.example";
    private static final String BRIVAZO_COM = "*.mall.example";
    private static final String BRIVAZO_CN = "*.mall-cn.example";
    private static final String BRIVAZO_ORG = "*.mall-org.example";
    private static final String ALICDN_COM = "*.alicdn.com";
    private static final String XIAODIAN = "*.store.example";

    //local whitelist
    private static final String LOCAL_VIRTUAL_HOST = "*.localvirtualhost.com";

    public UniWhiteListPlugin() {
        super();
    }

    public UniWhiteListPlugin(Context context) {
        // Navigation and intent lists start empty, and the request list is null.
        this(new Whitelist(), new Whitelist(), (Whitelist) null);
    }

    public UniWhiteListPlugin(Whitelist allowedNavigations, Whitelist allowedIntents, Whitelist allowedRequests) {
        this.allowedNavigations = allowedNavigations;
        this.allowedIntents = allowedIntents;
        this.allowedRequests = allowedRequests;
    }

    @Override
    public void pluginInitialize() {
        // Only allowedNavigations is checked: when it is null all three lists are replaced, and
        // otherwise a null allowedRequests stays null.
        if (allowedNavigations == null) {
            allowedNavigations = new Whitelist();
            allowedIntents = new Whitelist();
            allowedRequests = new Whitelist();
        }

        if (mWhiteList != null) {
            for (String item : mWhiteList) {
                allowedNavigations.addWhiteListEntry("*." + item, true);
            }
        }

        // The boolean argument lets the pattern match subdomains; scheme patterns are added
        // without it, host patterns with it.
        allowedNavigations.addWhiteListEntry("file:///*", false);
        allowedNavigations.addWhiteListEntry("content:///*", false);
        allowedNavigations.addWhiteListEntry("data:*", false);
        allowedNavigations.addWhiteListEntry("uni:///*", true);
        allowedNavigations.addWhiteListEntry(LOCAL_VIRTUAL_HOST, true);
        allowedNavigations.addWhiteListEntry(BRIVAZO_COM, true);
        allowedNavigations.addWhiteListEntry(BRIVAZO_ORG, true);
        allowedNavigations.addWhiteListEntry(BRIVAZO_CN, true);
        allowedNavigations.addWhiteListEntry(XIAODIAN, true);
        allowedNavigations.addWhiteListEntry(UNI, true);
        allowedNavigations.addWhiteListEntry(ALICDN_COM, true);

        //添加WelcomeManager里的白名单URL
        List<String> whiteUrlList = WelcomeManager.getInstance().getWhiteUrls();
        for (String whiteItem : whiteUrlList) {
            if (!isInDefaultList(whiteItem)) {
                allowedNavigations.addWhiteListEntry("*." + whiteItem, true);
            }
        }
    }

    /**
     * Prefixes "*." and compares the result with six host constants. For example, mall.example
     * becomes "*.mall.example", which matches BRIVAZO_COM, so it is skipped. LOCAL_VIRTUAL_HOST is
     * not among the six.
     */
    private static boolean isInDefaultList(String whiteItem){
        String entry = "*." + whiteItem;
        return UNI.equals(entry) || BRIVAZO_COM.equals(entry) || BRIVAZO_CN.equals(entry)
                || BRIVAZO_ORG.equals(entry) || ALICDN_COM.equals(entry) || XIAODIAN.equals(entry);
    }
}
