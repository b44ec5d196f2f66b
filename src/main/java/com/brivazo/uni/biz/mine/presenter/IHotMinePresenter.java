/*
 * Contract for the profile page's presenter. It adds the data load, the publish entry,
 * failed-publish dialog handling and page navigation to the base lifecycle and avatar calls.
 */
package com.brivazo.uni.biz.mine.presenter;

import com.brivazo.uni.biz.mine.view.IHotMineView;

public interface IHotMinePresenter extends Presenter<IHotMineView> {
    void loadHotMineData(String url);

    void goToPublish();

    /**
     * 查看发布失败时的弹出框
     *
     * @param rebuildTwitter true,重新发布；false,继续发布
     */
    void DialogClicked(boolean rebuildTwitter);

    /**
     * 跳转到我的关注页面
     */
    void goToFollows();

    /**
     * 跳转到我的粉丝页面
     */
    void goToFans();

    /**
     * 跳转到我的赞过页面
     */
    void goToFavor();

    /**
     * 跳转到设置页面
     */
    void goToSetting();

    /**
     * 跳转到全部作品
     */
    void goToMyPublished();

    /**
     * 跳转到新人指南
     */
    void goToGuide();

    void goToVerify();

    /**
     * gridView点击事件
     */
    void onGirdViewClicked(int item);
}
