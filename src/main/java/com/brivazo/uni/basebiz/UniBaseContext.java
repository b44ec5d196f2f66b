/*
 * Extends MGContext with the page-state calls UniBaseAct implements: showing and hiding its empty
 * and error views, setting their texts, setting the title and exposing the toolbar.
 */
package com.brivazo.uni.basebiz;

import android.support.v7.widget.Toolbar;

import com.bellano.MGContext;

public interface UniBaseContext extends MGContext {
    void showEmptyView();

    void hideEmptyView();

    void showErrorView();

    void hideErrorView();

    void setEmptyText(String string, String string2);

    void setErrorView(String text, String btnTxt);

    void setTitle(String title);

    /**
     * 获取Toolbar
     *
     * @return Toolbar
     */
    Toolbar getToolbar();

    @Override
    boolean isProgressShowing();
}
