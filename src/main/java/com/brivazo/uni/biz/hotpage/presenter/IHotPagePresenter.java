/*
 * Contract for the hot page presenter: header and page view binding, lifecycle hooks, page and
 * dynamic loading, jumps by URL or by host and path, and following a user.
 */
package com.brivazo.uni.biz.hotpage.presenter;

import com.brivazo.uni.biz.hotpage.view.IHotPageView;
import com.brivazo.uni.biz.hotpage.widget.HotPageHeaderView;

public interface IHotPagePresenter {

    void setHeadView( HotPageHeaderView view);

    void setPageView(IHotPageView view);

    void onResume(boolean needReq);

    void onPause();

    void onDestroy();

    void onCreateView();

    void OnBackPress();

    void loadPageData();

    void loadDynamic();

    void jump(String host,String path);

    void jump(String url);

    void follow(boolean isLiked,String uid,int position);
}
