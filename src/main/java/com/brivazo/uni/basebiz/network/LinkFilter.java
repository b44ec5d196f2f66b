package com.brivazo.uni.basebiz.network;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 过滤链接
 */
public class LinkFilter {
    public LinkFilter() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public static void checkLinkPath(String path){
        if(path.contains("http://") || path.contains("https://")){
            throw new IllegalStateException("link path should not contains full url link");
        }
    }
}
