/*
 * Callbacks a page implements for its wrapper; the interface field mWrapper is implicitly static
 * and final, so every implementation shares one holder.
 */
package com.brivazo.uni.biz.util.vegetaglasshelp;

import java.util.Map;

public interface IPageLifeCycle {
    WrapperBean<VegetaglassWrapper> mWrapper = new WrapperBean<>();

    void onCreate(VegetaglassWrapper wrapper);
    void onDestroy();

    boolean needPageEvent();

    String getUrl();
    String getRefUrl();
    Map<String, Object> getExtraMap();
}
