/*
 * Declares page callbacks for error, progress and refresh states, for receiving HotPageData and
 * DynamicData, for returning a cache string and for acting on a jump URL.
 */
package com.brivazo.uni.biz.hotpage.view;

import com.brivazo.uni.biz.hotpage.domain.DynamicData;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;

/**
 * struct of hot page view
 */
public interface IHotPageView {

    void showErrorView(String msg);

    void hidErrorView();

    void hidPro();

    void showPro();

    void refreshComplete();

    void setMoreDynamic(DynamicData dynamicData);

    void setPageData(HotPageData data);

    String setCacheData();

    void jump(String jumpUrl);

}
