/*
 * Contract for the follow list presenter: view binding, first-resume loading, pull-down and
 * pull-up paging, and following a user at a list position.
 */
package com.brivazo.uni.biz.hotpage.presenter;

import com.brivazo.uni.biz.hotpage.view.ICommListView;

import java.util.Map;

public interface ICommHotListPresenter {

    void setView(ICommListView view);

    void onResume(String url,Map<String,String> params);

    void OnBackPress();

    void pullDown(String reqUrl,Map<String,String> params);

    void pullUp(String reqUrl,Map<String,String> params);

    void follow(String uid,int postion,boolean isLiked);
}
