/*
 * Declares view callbacks for progress, error, empty and refresh-complete states, and one that
 * takes a list of HotPageData.UserInfo entries.
 */
package com.brivazo.uni.biz.hotpage.view;

import com.brivazo.uni.biz.hotpage.domain.HotPageData;

import java.util.List;

public interface ICommListView {
    void showSelfProgress();

    void hidErrorView();

    void showError();

    void hidSelfProgress();

    void refreshComplete();

    void showEmpty();

    void setData(List<HotPageData.UserInfo> datas);

}
