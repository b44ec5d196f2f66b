/*
 * Declares the page callbacks that a VegetaglassWrapper runs when showing a page, including
 * whether to report a page event and with what data.
 */
package com.brivazo.uni.util.vegetaglasshelp;

import java.util.Map;

public interface IPageLifeCycle{

    /**
     * Interface fields are implicitly static and final, so every implementer shares this one
     * holder; only the object it holds can change.
     */
    public static WrapperBean<VegetaglassWrapper> mWrapper = new WrapperBean<VegetaglassWrapper>();

    /**
     * 是否需要上报页面事件
     */
    public boolean needPageEvent();

    public void onCreate(VegetaglassWrapper pro);

    public void onDestroy();

    public String getUrl();

    public String getRefUrl();

    public Map<String, Object> getExtraMap();
}
