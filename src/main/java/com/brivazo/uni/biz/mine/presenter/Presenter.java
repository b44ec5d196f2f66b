/*
 * Lifecycle, view binding and avatar upload calls shared by presenters whose view extends
 * IMineView.
 */
package com.brivazo.uni.biz.mine.presenter;

import com.brivazo.uni.biz.mine.view.IMineView;

public interface Presenter<T extends IMineView> {
    void init();

    void onViewResume();

    void onViewPause();

    void onViewDestroy();

    void setView(T view);

    void uploadAvatar(String imagePath);
}
