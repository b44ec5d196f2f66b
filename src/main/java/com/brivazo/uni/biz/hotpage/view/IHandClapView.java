/*
 * Declares view callbacks for progress, refresh completion and load-more. The error, empty and
 * data calls also take an int currentNum, and getCurrentItem returns an int index.
 */
package com.brivazo.uni.biz.hotpage.view;

import com.brivazo.uni.biz.hotpage.domain.HandclapData;

/**
 * struct of handclap view
 */
public interface IHandClapView {

    void hidePro();

    void showPro();

    void showError(String text, int currentNum);

    void hideError(int currentNum);

    void showEmpty(int currentNum);

    void hideEmpty(int currentNum);

    void onRefreshComplete();

    void setHandclapData(HandclapData data, int currentNum);

    void onLoadMore(String nextKey);

    int getCurrentItem();

    void onFragmentResume(int itemCheck);
}
